/*
 * Shows the photos saved for one point in a swipeable pager, with previous and next buttons that
 * wrap around. The point id comes from the "pointId" string argument and defaults to 0 when there
 * are no arguments, and StorageUtil supplies the image paths for it. Either close control pops
 * this fragment off the back stack, and focus is cleared when the view is torn down.
 */
package com.jaltatia.engineering.nativecore.arCheck.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.adapter.PhotoViewPagerAdapter;
import com.jaltatia.engineering.util.InnerUtil;

import java.util.List;

public class ShowPhotoFragment extends Fragment {
    ImageView stopShowPhotoImage;
    TextView stopShowPhotoView;
    ViewPager mViewPager;
    ImageView beforePhotoImage;
    ImageView nextPhotoImage;
    PhotoViewPagerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.engineering_fragment_show_photo,container,false);
        mViewPager = view.findViewById(R.id.fragment_show_photo_view_pager);
        stopShowPhotoImage = view.findViewById(R.id.stop_show_photo_image);
        stopShowPhotoView = view.findViewById(R.id.stop_show_photo_text);
        beforePhotoImage = view.findViewById(R.id.before_photo_image_button);
        nextPhotoImage = view.findViewById(R.id.next_photo_image_button);
        Bundle bundle = getArguments();
        // Final so that the click lambdas use the same list the adapter shows.
        final List<String> dataList;
        long pointId = 0L;
        if(bundle!=null){
            // Long.parseLong throws NumberFormatException if the stored string is not a whole
            // number.
            pointId = Long.parseLong(bundle.getString("pointId", "0"));
        }
        dataList = StorageUtil.getImagePathListByPointId(pointId);
        adapter = new PhotoViewPagerAdapter(getContext(),dataList);
        mViewPager.setAdapter(adapter);

        beforePhotoImage.setOnClickListener((v)->{
            int currentPosition = mViewPager.getCurrentItem()-1;
            // Going back from the first item wraps to the last; with 5 photos, item 0 goes to 4.
            if(currentPosition < 0){
                currentPosition = dataList.size() - 1;
            }
            mViewPager.setCurrentItem(currentPosition);
        });
        nextPhotoImage.setOnClickListener((v)->{
            int currentPosition = mViewPager.getCurrentItem()+1;
            // Going forward from the last item wraps to 0; with 5 photos, item 4 goes to 0.
            if(currentPosition >= dataList.size()){
                currentPosition = 0;
            }
            mViewPager.setCurrentItem(currentPosition);
        });

        stopShowPhotoImage.setOnClickListener((v)->{
            stopShowPhoto();
        });
        stopShowPhotoView.setOnClickListener((v)->{
            stopShowPhoto();
        });
        return view;
    }
    @Override
    public void onDestroyView(){
        super.onDestroyView();
        InnerUtil.clearViewFocus(getActivity());
    }

    private void stopShowPhoto(){
        // Returns to whatever was shown before this fragment was added.
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
