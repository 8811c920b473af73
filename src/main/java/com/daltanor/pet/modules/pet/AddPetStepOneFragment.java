package com.daltanor.pet.modules.pet;

import unnamed.Logger;

import dialog.MenuDialog;

import listener.OnMenuItemClickListener;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.daltanor.common.api.UploadApi;
import com.daltanor.common.app.BaseCompatFragment;
import com.daltanor.pet.R;
import com.daltanor.pet.common.widgets.RoundImageView;

import observer.ApiObserver;

import results.UploadResult;

import java.util.Arrays;
import java.util.List;

import media.CameraHelper;
import media.CropHelper;
import media.PhotoPicker;

/**
 * First step of adding a pet: avatar via camera or gallery, crop, upload, plus name and detail
 * text read back by the caller.
 */
public class AddPetStepOneFragment extends BaseCompatFragment {

    public static AddPetStepOneFragment newInstance() {
        return new AddPetStepOneFragment();
    }

    /**
     * Null until an upload succeeds; set by UploadListener as host plus object key, so callers
     * must allow for null.
     */
    public String imageUrl;
    public RoundImageView avatarView;
    public EditText nameInput;
    public EditText detailInput;

    public CameraHelper cameraHelper;
    public PhotoPicker photoPicker;
    public CropHelper cropHelper;

    public final UploadApi uploadApi = new UploadApi();

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateContentView(inflater, R.layout.fragment_add_pet_step_one, container, savedInstanceState);
    }

    /**
     * Returns the raw text; empty input gives an empty string and is not trimmed or checked here.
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
     * Every photo source ends here; only a successful crop goes on to upload, errors and cancel
     * are only logged.
     */
    public final void startCropImage(Uri uri) {
        Logger.log("startCropImage:{}", uri);
        // Helpers are created lazily and reused for later picks.
        if (cropHelper == null) {
            cropHelper = new CropHelper();
        }
        cropHelper.start(this, uri, new CropHelper.Callback() {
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
        cameraHelper.start(this, new CameraHelper.Callback() {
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
        // Without permission this only requests it and returns; the user must pick again after
        // granting.
        if (!isPermissionGranted()) {
            requestPermission();
            return;
        }
        if (null == photoPicker) {
            photoPicker = new PhotoPicker();
        }
        photoPicker.start(this, 1, new PhotoPicker.Callback() {
            @Override
            public void onError(Throwable throwable) {
                Logger.log("takePicFromPhoto throwable:{}", throwable);
            }

            @Override
            public void onSuccess(List<Uri> images) {
                Logger.log("takePicFromPhoto {}", images);
                // The picker is asked for one image, so only the first entry is used; an empty
                // list would throw here.
                startCropImage(images.get(0));
            }

            @Override
            public void onCancel() {
                Logger.log("takePicFromPhoto onCancel");
            }
        });
    }

    /**
     * Fetches an upload token, then uploads through UploadTokenMapper; the loading view spans
     * token fetch and upload and is hidden on success or failure.
     */
    public final void uploadPhoto(Uri uri) {
        Logger.log("uploadPhoto:{}", uri);
        uploadApi.getUploadToken().m(new UploadTokenMapper(this, uri)).a(new ApiObserver<UploadResult>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                hideLoading();
            }

            @Override
            public void onSuccess(UploadResult result) {
                super.onSuccess(result);
                hideLoading();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivAvatar:
                MenuDialog.create(Arrays.asList(getResources().getStringArray(R.array.add_pet_photo_array)), getString(R.string.setting_account_photo), new OnMenuItemClickListener() {
                    @Override
                    public void onClick(CharSequence text, int which) {
                        // Index 0 is gallery and 1 is camera, matching the order of
                        // add_pet_photo_array; reordering that array swaps the actions.
                        if (which == 1) {
                            takePicFromCamera();
                        } else if (which == 0) {
                            takePicFromPhoto();
                        }
                    }
                }).show();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-attached on each resume so the menu dialog uses this screen's context.
        MenuDialog.attach(getContext());
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
        takePicFromCamera();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        avatarView = view.findViewById(R.id.ivAvatar);
        nameInput = view.findViewById(R.id.cetName);
        detailInput = view.findViewById(R.id.cetDetail);

        // All three views share the base class click listener, but only ivAvatar is handled in
        // onClick.
        view.findViewById(R.id.tvDetailConfirm).setOnClickListener(clickListener);
        view.findViewById(R.id.tvDetailName).setOnClickListener(clickListener);
        view.findViewById(R.id.ivAvatar).setOnClickListener(clickListener);
    }
}
