/*
 * A two-slot photo row. Each slot shows either an add-photo placeholder or a photo loaded with
 * Glide, plus a delete badge. refreshView sets both slots from the length of the given list. Taps
 * on the photos and delete badges are passed to an ImageImportListener, and the host decides what
 * each one means.
 */
package com.jaltatia.engineering.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jaltatia.componentService.entity.DrawAndFolder;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;

import java.util.List;

public class EngineeringSurveyImportImageView extends LinearLayout {
  @BindView(R2.id.iv_note_1)
  ImageView ivNote1;
  @BindView(R2.id.iv_note_2)
  ImageView ivNote2;
  @BindView(R2.id.delete_img_1)
  ImageView deleteImg1;
  @BindView(R2.id.delete_img_2)
  ImageView deleteImg2;

  /**
   * Kept for Glide.with in refreshView.
   */
  private Context mContext;

  public EngineeringSurveyImportImageView(Context context) {
    this(context, null);
  }

  public EngineeringSurveyImportImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EngineeringSurveyImportImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    View rootView = LayoutInflater.from(context).inflate(R.layout.engineering_entity_note_image, this);
    // Binds the four image views and the @OnClick methods below to views in the inflated layout.
    ButterKnife.bind(this, rootView);
  }

  private ImageImportListener imageImportListener;

  public void setImageImportListener(ImageImportListener imageImportListener) {
    this.imageImportListener = imageImportListener;
  }

  @OnClick(R2.id.iv_note_1)
  public void firstClicked() {
    // Taps are ignored until a listener is set, the same as in the other three handlers.
    if (imageImportListener != null) {
      imageImportListener.firstImgClicked();
    }
  }

  @OnClick(R2.id.iv_note_2)
  public void secondClicked() {
    if (imageImportListener != null) {
      imageImportListener.secondImgClicked();
    }
  }

  @OnClick(R2.id.delete_img_1)
  public void delete1() {
    if (imageImportListener != null) {
      imageImportListener.deleteFirst();
    }
  }

  @OnClick(R2.id.delete_img_2)
  public void delete2() {
    if (imageImportListener != null) {
      imageImportListener.deleteSecond();
    }
  }


  // 照片关联刷新
  public void refreshView(List<DrawAndFolder> reNotes) {
    // List size picks the state. With 0 items, slot 1 is the add button. With 1 item, slot 1 holds
    // the photo and slot 2 is the add button. With 2 or more, both slots hold photos.
    switch (reNotes.size()) {
      case 0:
        ivNote1.setClickable(true);
        ivNote1.setImageResource(R.drawable.add_photo);
        // INVISIBLE keeps slot 2's space, so slot 1 does not move.
        ivNote2.setVisibility(View.INVISIBLE);
        deleteImg1.setVisibility(View.INVISIBLE);
        deleteImg2.setVisibility(View.INVISIBLE);
        break;
      // Example: one note. Slot 1 loads that note's getImgMain, slot 2 shows the add icon, and
      // only delete badge 1 is visible.
      case 1:
        ivNote2.setClickable(true);
        Glide.with(mContext)
            .load(reNotes.get(0).getImgMain())
            .into(ivNote1);
        ivNote2.setImageResource(R.drawable.add_photo);
        ivNote2.setVisibility(View.VISIBLE);
        deleteImg1.setVisibility(View.VISIBLE);
        deleteImg2.setVisibility(View.INVISIBLE);
        break;
      case 2:
        Glide.with(mContext)
            .load(reNotes.get(0).getImgMain())
            .into(ivNote1);
        Glide.with(mContext)
            .load(reNotes.get(1).getImgMain())
            .into(ivNote2);
        ivNote2.setVisibility(View.VISIBLE);
        deleteImg1.setVisibility(View.VISIBLE);
        deleteImg2.setVisibility(View.VISIBLE);
        break;
      // With more than two notes, only the first two are shown and the rest are not displayed.
      default:
        Glide.with(mContext)
            .load(reNotes.get(0).getImgMain())
            .into(ivNote1);
        Glide.with(mContext)
            .load(reNotes.get(1).getImgMain())
            .into(ivNote2);
        ivNote2.setVisibility(View.VISIBLE);
        deleteImg1.setVisibility(View.VISIBLE);
        deleteImg2.setVisibility(View.VISIBLE);
        break;
    }
  }

  /**
   * Host callbacks: one for a tap on each slot and one for each delete badge.
   */
  public interface ImageImportListener {
    void firstImgClicked();

    void secondImgClicked();

    void deleteFirst();

    void deleteSecond();
  }
}
