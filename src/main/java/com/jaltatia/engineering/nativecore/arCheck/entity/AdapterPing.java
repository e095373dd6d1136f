/*
 * List adapter for editable ping target addresses, with one EditText row per address string. Each
 * holder hides the soft keyboard when Done or Enter is pressed, and sends delete taps to the
 * inherited item click listener. getView runs after the base adapter has built the row. It shows
 * the delete control on every row except the first and installs touch listeners that let the row's
 * children take focus. On finger-up in an address field, it writes the position into
 * PingTestFragment's static clickPosition and notifies the registered OnListViewChangeListener.
 * The adapter and the fragment share state only through the static fields focusFlag and
 * clickPosition.
 */
package com.jaltatia.engineering.nativecore.arCheck.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltatia.base.home.BaseArrayAdapter;
import com.jaltatia.base.home.BaseViewHolder;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.nativecore.arCheck.pingTest.PingTestFragment;

import java.util.List;

public class AdapterPing extends BaseArrayAdapter<String, AdapterPing.PingListViewHolder> {
    /**
     * Kept so the editor action handler can fetch the InputMethodManager service.
     */
    Context mContext;
    private OnListViewChangeListener mOnListViewChangeListener;
    public AdapterPing(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        mContext = context;
    }

    @Override
    protected PingListViewHolder initViewHolder(View view) {
        return new PingListViewHolder(view);
    }

    class PingListViewHolder extends BaseViewHolder<String> implements View.OnClickListener {
        EditText edtPingAddress;
        View viewErrorLine;
        TextView tvError;
        TextView tvDelete;
        PingListViewHolder(@NonNull View view) {
            super(view);
            edtPingAddress  = view.findViewById(R.id.ping_test_address_edt);
            tvError = view.findViewById(R.id.ping_test_error_tv);
            viewErrorLine = view.findViewById(R.id.ping_test_error_line);
            tvDelete = view.findViewById(R.id.ping_test_address_delete);
            tvDelete.setOnClickListener(this);
            // A new holder takes focus into its address field only while the fragment's static
            // focusFlag is false, so the fragment decides whether creating rows moves focus.
            if(!PingTestFragment.focusFlag){
                edtPingAddress.requestFocus();
            }
            edtPingAddress.setOnEditorActionListener(
                    (v, actionId, event) -> {
                // The event is null for plain IME actions, so the key code is read only when an
                // event exists. A hardware Enter is treated the same as Done.
                if(actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager inputManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        inputManager.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Returning false leaves the EditText's own editor action handling in place after
                // the keyboard is hidden.
                return false;
            });
        }

        @Override
        public void onClick(View v) {
            // Only tvDelete registers this holder as click listener, so this forwards delete taps
            // with the inherited clickPosition.
            if( mItemClickListener != null){
                mItemClickListener.onItemClick(v, clickPosition);
            }
        }

        @Override
        public void setData(String data) {
            edtPingAddress.setText(data);
        }
    }

    public void setListViewChangeListener(OnListViewChangeListener listener){
        mOnListViewChangeListener = listener;
    }
    /**
     * Callback that reports which row's address field the user just touched.
     */
    public interface OnListViewChangeListener {
        void onListViewChange(int position);
    }
    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        // The lines below change the row through the inherited viewHolder field. They assume that,
        // after super.getView, this field refers to the holder of the row being returned.
        View view = super.getView(position, convertView, parent);
        // The first address row can never be deleted. With three addresses, only rows 1 and 2 show
        // the delete control.
        if (position == 0) {
            viewHolder.tvDelete.setVisibility(View.GONE);
        } else {
            viewHolder.tvDelete.setVisibility(View.VISIBLE);
        }
        // Listeners are created again on every getView call so that each one captures this call's
        // position, because recycled row views move between positions. Switching the parent to
        // FOCUS_AFTER_DESCENDANTS lets the touched field receive focus.
        viewHolder.edtPingAddress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((ViewGroup)v.getParent()).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                // Acting only on ACTION_UP gives one update per tap, not one per move event.
                if( event.getAction() == MotionEvent.ACTION_UP){
                    PingTestFragment.clickPosition = position;
                    if( mOnListViewChangeListener != null){
                        mOnListViewChangeListener.onListViewChange(position);
                    }
                }
                // Returning false lets the EditText still handle the touch itself, for example
                // cursor placement and showing the keyboard.
                return false;
            }
        });
        // The same focus change applies when the delete control is touched, so its parent row can
        // again pass focus to its children.
        viewHolder.tvDelete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((ViewGroup)v.getParent()).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                return false;
            }
        });
        // Here the cast is on the row root itself, not its parent, so touching blank row space
        // also re-enables focus for the row's children.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((ViewGroup)v).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                return false;
            }
        });
        return view;
    }
}
