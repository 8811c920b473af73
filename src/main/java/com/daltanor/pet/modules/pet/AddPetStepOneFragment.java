/*
 * Handles the first add-pet step: a name, a detail text and an avatar photo. A photo from the
 * camera or from a one-image gallery pick goes to startCropImage, and the cropped result goes to
 * uploadPhoto. uploadPhoto fetches an upload token and passes it through UploadTokenMapper,
 * UploadSubscriber and UploadListener, and that listener writes imageUrl back into this fragment
 * and draws the image into avatarView. The view fields are set in onViewCreated, and the camera
 * flow also starts by itself when the window first shows.
 */
package com.daltanor.pet.modules.pet;

import unnamed.Logger;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.daltanor.common.api.UploadApi;
import com.daltanor.common.app.BaseCompatActivity;
import com.daltanor.common.app.BaseCompatFragment;
import com.daltanor.pet.R;
import com.daltanor.pet.common.widgets.RoundImageView;

import java.util.List;

import unnamed.BaseObserver;
import unnamed.CameraHelper;
import unnamed.CropImageHelper;
import unnamed.FilePickerHelper;
import unnamed.PhotoDialogListener;
import unnamed.PhotoSourceDialog;
import unnamed.StringRes2;
import unnamed.StringUtils2;
import unnamed.UploadResult;

public class AddPetStepOneFragment extends BaseCompatFragment {

    public static AddPetStepOneFragment newInstance() {
        return new AddPetStepOneFragment();
    }

    /**
     * Written only by UploadListener after a successful upload, so getImageUrl returns null until
     * a photo has been uploaded.
     */
    public String imageUrl;
    public RoundImageView avatarView;
    public EditText nameInput;
    public EditText detailInput;

    /**
     * Each helper is created on first use and then reused for later photo actions.
     */
    public CameraHelper cameraHelper;
    public FilePickerHelper photoPicker;
    public CropImageHelper cropHelper;

    public final UploadApi uploadApi = new UploadApi();

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_pet_step_one, container, false);
    }

    /**
     * Needs onViewCreated to have run, because that is where nameInput and detailInput are
     * assigned.
     */
    public String getNameText() {
        return nameInput.getText().toString();
    }

    public String getDetailText() {
        return detailInput.getText().toString();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Both photo sources end up here. An error or a cancel is only logged, so the avatar and
     * imageUrl keep their previous values. Only a successful crop passes its output URI on to
     * uploadPhoto.
     */
    public final void startCropImage(Uri uri) {
        Logger.log("startCropImage:{}", uri);
        if (cropHelper == null) {
            cropHelper = new CropImageHelper();
        }
        cropHelper.crop(getActivity(), uri, new CropImageHelper.CropImageCallback() {
            @Override
            public void onError(Throwable throwable) {
                Logger.log("startCropImage throwable:{}", throwable);
            }

            @Override
            public void onCancel() {
                Logger.log("startCropImage onCancel");
            }

            @Override
            public void onSuccess(Uri outputUri) {
                Logger.log("startCropImage onSuccess:{}", outputUri);
                uploadPhoto(outputUri);
            }
        });
    }

    /**
     * 拍一张
     */
    public final void takePicFromCamera() {
        Logger.log("takePicFromCamera");
        if (cameraHelper == null) {
            cameraHelper = new CameraHelper();
        }
        // The capture URI, not the file path, is what goes on to cropping.
        cameraHelper.capturePhoto((BaseCompatActivity) getActivity(), new CameraHelper.CameraResultListener() {
            @Override
            public void onError(Throwable throwable) {
                Logger.log("takePicFromCamera throwable:{}", throwable);
            }

            @Override
            public void onSuccess(String imagePath, Uri imageUri) {
                Logger.log("takePicFromCamera path:{} imageUri:{}", imagePath, imageUri);
                startCropImage(imageUri);
            }

            @Override
            public void onCancel() {
                Logger.log("takePicFromCamera onCancel");

            }
        });
    }

    /**
     * 从相册获取
     */
    public final void takePicFromPhoto() {
        Logger.log("takePicFromPhoto");
        // Without album permission this requests it and returns before the picker is created, so
        // this call does not open the picker.
        if (!((BaseCompatActivity) getActivity()).checkPermissionAlbum()) {
            ((BaseCompatActivity) getActivity()).requestPermissionAlbum();
            return;
        }
        if (null == photoPicker) {
            photoPicker = new FilePickerHelper();
        }
        // The 1 limits the pick to one image, and only the first entry of the returned list is
        // cropped.
        photoPicker.pick(getActivity(), 1, new FilePickerHelper.FilePickerCallback() {
            @Override
            public void onError(Throwable throwable) {
                Logger.log("takePicFromPhoto throwable:{}", throwable);
            }

            @Override
            public void onSuccess(List<Uri> images) {
                Logger.log("takePicFromPhoto {}", images);
                startCropImage(images.get(0));
            }

            @Override
            public void onCancel() {
                Logger.log("takePicFromPhoto onCancel");
            }
        });
    }

    /**
     * The loading dialog shows when the subscription starts and is hidden on failure or success.
     * This observer does nothing with the UploadResult, because imageUrl and the avatar are
     * already updated inside UploadListener before the result is emitted.
     */
    public final void uploadPhoto(Uri uri) {
        Logger.log("uploadPhoto:{}", uri);
        uploadApi.getUploadToken().flatMap(new UploadTokenMapper(this, uri)).subscribe(new BaseObserver<UploadResult>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onFailed(Throwable throwable) {
                super.onFailed(throwable);
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(UploadResult result) {
                super.onSuccess(result);
                hideLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the avatar id has a case, so any other click reaching this method does nothing.
        switch (view.getId()) {
            case R.id.ivAvatar:
                PhotoSourceDialog menu = new PhotoSourceDialog(getContext());
                menu.setListener(new PhotoDialogListener() {
                    @Override
                    public void onDialogAccepted(Dialog dialog, String text) {
                        // The two items are gallery and camera, as in add_pet_photo_array.
                        dialog.dismiss();
                        // Any accepted text other than the camera string, including the gallery
                        // item, goes to the gallery branch.
                        if (StringUtils2.getString(StringRes2.photo_from_camera).equals(text)) {
                            takePicFromCamera();
                        } else {
                            takePicFromPhoto();
                        }
                    }

                    @Override
                    public void onDialogRejected(Dialog dialog, String text) {
                        dialog.dismiss();
                    }
                });
                menu.show();
                break;
        }
    }

    @Override
    public void onWindowFirstShow() {
        super.onWindowFirstShow();
        // Opens the camera as soon as the window first shows, without waiting for an avatar tap.
        takePicFromCamera();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        avatarView = view.findViewById(R.id.ivAvatar);
        nameInput = view.findViewById(R.id.cetName);
        detailInput = view.findViewById(R.id.cetDetail);

        view.findViewById(R.id.tvDetailConfirm).setOnClickListener(clickListener);
        view.findViewById(R.id.tvDetailName).setOnClickListener(clickListener);
        view.findViewById(R.id.ivAvatar).setOnClickListener(clickListener);
    }
}
