/*
 * onCreate fills the name and avatar straight from the Intent, then starts a server request whose
 * reply is handed to showPhotos for the other photo slots. sendPetToDevice shows a blocking loader
 * that both of its callbacks hide. Only a successful reply sets the result and closes the page; a
 * failure leaves the user on the page to retry.
 */
package com.daltanor.feature.device.view.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.daltanor.common.app.BaseCompatActivity;
import com.daltanor.feature.device.databinding.ActivityUploadPetPhotoBinding;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.DeviceRepository;
import unnamed.ImageLoader;
import unnamed.Logger;

/**
 * Photos of one pet for a device's pet recognition (extras deviceId, petId, petName, petAvatarUrl): shows the pet
 * and its photos; the second button hands the pet to the device and returns RESULT_OK, the first one closes.
 */
public class UploadPetPhotoActivity extends BaseCompatActivity {
    private ActivityUploadPetPhotoBinding binding;
    private long deviceId;
    private long petId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityUploadPetPhotoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        deviceId = getIntent().getLongExtra("deviceId", 0L);
        petId = getIntent().getLongExtra("petId", 0L);
        binding.textView.setText(getIntent().getStringExtra("petName"));
        ImageLoader.with(this).load(getIntent().getStringExtra("petAvatarUrl")).into(binding.imageView1);
        binding.firstButton.setOnClickListener(v -> finish());
        binding.secondButton.setOnClickListener(v -> sendPetToDevice());
        // petId goes in the query string, and a missing petId extra sends 0. Errors are ignored,
        // so on failure the photo slots keep their layout content.
        DeviceRepository.Companion.getJson(this, ApiConfig.baseUrl() + "/ownerApp/camera/getPetImage?petId=" + petId, json -> {
            showPhotos(json);
            return null;
        }, error -> null);
    }

    private void showPhotos(String json) {
        // There are only five slots. Rows past the fifth are not shown, and fewer rows leave the
        // later slots untouched.
        ImageView[] views = {binding.imageView2, binding.imageView3, binding.imageView4, binding.imageView5, binding.imageView6};
        try {
            JSONArray rows = new JSONObject(json).optJSONArray("rows");
            // A reply without a rows array shows nothing. A parse error part-way through is
            // logged, and photos already started by then stay.
            for (int i = 0; rows != null && i < rows.length() && i < views.length; i++) {
                ImageLoader.with(this).load(rows.getJSONObject(i).optString("petUrl")).into(views[i]);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private void sendPetToDevice() {
        showBlockLoading();
        DeviceRepository.Companion.postEmpty(this, ApiConfig.baseUrl() + "/ownerApp/camera/sendPetImage/" + deviceId + "?petId=" + petId, json -> {
            // The loader is hidden on both success and error so it never stays up. Only success
            // returns RESULT_OK and closes.
            hideBlockLoading();
            setResult(RESULT_OK);
            finish();
            return null;
        }, error -> {
            hideBlockLoading();
            return null;
        });
    }
}
