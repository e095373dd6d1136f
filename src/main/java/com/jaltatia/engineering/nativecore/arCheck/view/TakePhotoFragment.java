/*
 * Previews the latest screenshot held by ScreenShotUtil and lets the user discard or keep it. Both
 * buttons close the preview by popping the back stack. Keeping it first asks the host activity to
 * save and show the photo, so this fragment relies on being hosted by ARCheckActivity.
 */
package com.jaltatia.engineering.nativecore.arCheck.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.nativecore.arCheck.ARCheckActivity;
import com.jaltatia.engineering.util.InnerUtil;
import com.jaltatia.engineering.util.ScreenShotUtil;

public class TakePhotoFragment extends Fragment {
    ImageView photoView;
    Button reTakeButton;
    Button saveImageButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.engineering_fragment_take_photo,container,false);
        photoView = view.findViewById(R.id.photo_view);
        reTakeButton = view.findViewById(R.id.re_take_photo);
        saveImageButton = view.findViewById(R.id.save_photo_image);

        reTakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        // The save runs before the pop, while getActivity still returns the host; the cast fails
        // if the host is any other activity.
        saveImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存图片并显示在界面上
                ((ARCheckActivity) getActivity()).saveAndShowPhoto();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        // Must follow the findViewById calls, since it writes into photoView.
        setPhotoView(ScreenShotUtil.getInstance().getBitmap());
        return view;
    }
    @Override
    public void onDestroyView(){
        super.onDestroyView();
        InnerUtil.clearViewFocus(getActivity());
    }

    public void setPhotoView(Bitmap bitmap){
        BitmapDrawable photoDrawable = new BitmapDrawable(bitmap);
        // Set as the background, so the image is stretched to the view's bounds.
        photoView.setBackground(photoDrawable);
    }
}
