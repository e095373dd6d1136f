/*
 * Two-button dialog whose clicks are forwarded to a caller-supplied listener. Callers pick the
 * layout with setDialogLayout and the listener with setOnItemClickListener before the view is
 * created, and a layout of 0 falls back to the default finish dialog. Focus is cleared when the
 * view is destroyed.
 */
package com.jaltatia.engineering.nativecore.arCheck.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.util.InnerUtil;

public class TestFlowDialogFragment extends DialogFragment {
    private TextView leftButton;
    private TextView rightButton;
    /**
     * 0 means unset; any custom layout must contain views with the left_button and right_button
     * ids.
     */
    private int dialogLayout;
    private onItemClickListener onItemClickListener;

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        InnerUtil.clearViewFocus(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if(dialogLayout==0){
            view = inflater.inflate(R.layout.engineering_finish_dialog_fragment,container);
        }else{
            view = inflater.inflate(dialogLayout,container);
        }
        leftButton = view.findViewById(R.id.left_button);
        rightButton = view.findViewById(R.id.right_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so it must be set before the user
                // can click.
                onItemClickListener.onLeftButtonClick(v);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onRightButtonClick(v);
            }
        });
        return view;
    }

    /**
     * Read only in onCreateView, so this must be called before the dialog is shown.
     */
    public void setDialogLayout(int layout){
        dialogLayout = layout;
    }

    public void setOnItemClickListener(onItemClickListener listener){
        this.onItemClickListener = listener;
    }

    /**
     * Implemented by callers; the left and right methods match the left_button and right_button
     * views in the layout.
     */
    public interface onItemClickListener{
        void onLeftButtonClick(View v);
        void onRightButtonClick(View v);
    }
}
