/*
 * Shows one drawing or folder entry as a zoomable image page. newInstance puts the entry into the
 * fragment's arguments. Once the activity is created, the fragment reads the entry back and loads
 * either the drawing's main image or a generic file icon into the PhotoView. resetView gives the
 * image an identity display matrix, undoing any zoom or pan, and needs the fragment's view to
 * exist.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.drawingManage.preview;

import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.github.chrisbanes.photoview.PhotoView;
import com.jaltatia.base.util.GlideImageLoader;
import com.jaltatia.componentService.entity.DrawAndFolder;
import com.jaltatia.engineering.R;

public class PreviewDrawFragment extends Fragment{

    /**
     * Argument key shared by newInstance and onActivityCreated.
     */
    private static final  String DRAWANDFOLDER = "drawAndFolder";

    public static PreviewDrawFragment newInstance(DrawAndFolder drawAndFolder){
        PreviewDrawFragment fragment = new PreviewDrawFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(DRAWANDFOLDER,drawAndFolder);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_projectacceptance_preview_draw, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        PhotoView netImageView = getView().findViewById(R.id.image_view);
        netImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // A missing arguments entry leaves the image empty, and so does a drawing whose main image
        // is null.
        DrawAndFolder drawAndFolder = (DrawAndFolder)getArguments().getSerializable(DRAWANDFOLDER);
        // 如果为文件则显示文件logo
        if(drawAndFolder != null) {
            if(drawAndFolder.isDrawing()) {
                if(drawAndFolder.getImgMain() != null) {
                    GlideImageLoader.loadImage(getActivity(), drawAndFolder.getImgMain(), netImageView);
                }
            } else {
                // Any entry that is not a drawing gets the bundled file icon instead of a picture.
                GlideImageLoader.loadImage(getActivity(), R.drawable.file, netImageView);
            }
        }
    }

    /**
     * 重置view
     */
    public void resetView(){
        ((PhotoView) getView().findViewById(R.id.image_view)).setDisplayMatrix(new Matrix());
    }
}
