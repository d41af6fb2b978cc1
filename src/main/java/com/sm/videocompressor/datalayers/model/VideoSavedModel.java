/*
 * Holds one saved media item's display data (name, path, formatted size and duration, checked
 * flag, list position) together with references to views and a player attached to that item at
 * runtime. Only the six plain fields pass through a Parcel: writeToParcel writes them in a fixed
 * order and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * The player and view references are never written, so an instance rebuilt from a Parcel has all
 * of them null.
 */
package com.sm.videocompressor.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class VideoSavedModel implements Parcelable {

  private String duration;
  private String videoPath;
  private String videoName;
  private String videoSize;
  private boolean isChecked;
  /**
   * The player and the view references below live only in memory and are lost when the model is
   * parceled.
   */
  private SimpleExoPlayer player;
  private ImageView addNewVideo;
  private ImageButton ibMute;

  private View childView;
  private int viewPosition;
  private ConstraintLayout view;

  public VideoSavedModel() {
  }

  /**
   * Reads must follow exactly the order writeToParcel uses; moving one read shifts every later
   * value into the wrong field. The checked flag comes back as a byte, where any non-zero value
   * means checked.
   */
  protected VideoSavedModel(Parcel in) {
    duration=in.readString();
    videoPath=in.readString();
    videoName=in.readString();
    isChecked=in.readByte()!=0;
    videoSize=in.readString();
    viewPosition=in.readInt();
  }

  /**
   * Android calls this to rebuild instances, for example when the fragment passes a model to the
   * preview screen as an Intent extra.
   */
  public static final Creator<VideoSavedModel> CREATOR = new Creator<VideoSavedModel>() {
    @Override
    public VideoSavedModel createFromParcel(Parcel in) {
      return new VideoSavedModel(in);
    }

    @Override
    public VideoSavedModel[] newArray(int size) {
      return new VideoSavedModel[size];
    }
  };

  public View getChildView() {
    return childView;
  }

  public void setChildView(View childView) {
    this.childView=childView;
  }

  public String getDuration() {
    return duration;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }

  public String getVideoPath() {
    return videoPath;
  }

  public void setVideoPath(String videoPath) {
    this.videoPath = videoPath;
  }

  public String getVideoName() {
    return videoName;
  }

  public void setVideoName(String videoName) {
    this.videoName = videoName;
  }

  public boolean isChecked() {
    return isChecked;
  }

  public void setChecked(boolean checked) {
    isChecked = checked;
  }

  public String getVideoSize() {
    return videoSize;
  }

  public void setVideoSize(String videoSize) {
    this.videoSize = videoSize;
  }

  public int getViewPosition() {
    return viewPosition;
  }

  public void setViewPosition(int position) {
    this.viewPosition=position;
  }

  public ConstraintLayout getView() {
    return view;
  }

  public void setView(ConstraintLayout view) {
    this.view=view;
  }

  public SimpleExoPlayer getPlayer() {
    return player;
  }

  public void setPlayer(SimpleExoPlayer player) {
    this.player=player;
  }

  public ImageView getAddNewVideo() {
    return addNewVideo;
  }

  public void setAddNewVideo(ImageView addNewVideo) {
    this.addNewVideo=addNewVideo;
  }

  public ImageButton getIbMute() {
    return ibMute;
  }

  public void setIbMute(ImageButton ibMute) {
    this.ibMute=ibMute;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This order defines the Parcel layout: duration, path, name, checked byte, size, then
    // position.
    dest.writeString(duration);
    dest.writeString(videoPath);
    dest.writeString(videoName);
    dest.writeByte((byte) (isChecked?1:0));
    dest.writeString(videoSize);
    dest.writeInt(viewPosition);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
