/*
 * Shows the signed-in user's profile (nickname, sex, birthday, job and avatar) from the account
 * cached by AccountManager, and lets the user edit each field. onCreate wires the five rows to
 * customClickListener, and onClick branches on the same view ids. Each text edit shows the
 * blocking loader, sends one HttpManage update, and on success writes the new value into the
 * cached account and saves it with AccountManager.update. The avatar goes through capture or album
 * pick, then crop, then upload with a server-issued token, then the new URL is reported to the
 * server and the views are reloaded. The static helpers only forward to private instance methods,
 * so callbacks can call them with PersonInfoActivity.this.
 */
package com.daltanor.pet.modules.mine;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltanor.common.account.AccountManager;
import com.daltanor.common.app.BaseCompatActivity;
import com.daltanor.common.entity.MediaEntity;
import com.daltanor.common.entity.UploadTokenEntity;
import com.daltanor.common.tools.AppTools;
import com.daltanor.lib.uploader.UploadException;
import com.daltanor.pet.R;
import com.daltanor.pet.common.widgets.RoundImageView;
import com.daltanor.pet.http.HttpManage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.BaseObserver;
import unnamed.CameraHelper;
import unnamed.CropImageHelper;
import unnamed.DateParser;
import unnamed.DialogHelper;
import unnamed.FileUtils;
import unnamed.FilePickerHelper;
import unnamed.Glide2;
import unnamed.InputDialog;
import unnamed.Logger;
import unnamed.OssUploadRequest;
import unnamed.AccountApi;
import unnamed.PhotoDialogListener;
import unnamed.PhotoSourceDialog;
import unnamed.StringUtils2;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import unnamed.TimeUtils;
import unnamed.ToastHelper;
import unnamed.UploadListener;
import unnamed.UploadManager;
import unnamed.UploadResult;
import com.daltanor.lib.utils.FileTypeUtils;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * @说明：信息页面
 */
public class PersonInfoActivity extends BaseCompatActivity {
    /**
     * Each helper below is created on first use and then reused for later captures, picks and
     * crops.
     */
    private CameraHelper cameraHelper;
    private FilePickerHelper filePickerHelper;
    private CropImageHelper cropImageHelper;
    private PhotoSourceDialog photoSheetDialog = null;
    private AccountApi accountApi = new AccountApi();

    /**
     * Bound in onCreate and filled by getData; every callback that sets their text assumes
     * onCreate has already run.
     */
    RoundImageView ivHead;
    TextView tvSex;
    TextView tvBirthday;
    TextView tvJob;
    TextView tvNickName;

    /**
     * Rebuilt on every birthday-row click, so it always opens on the birthday currently stored.
     */
    private TimePickerView pvTime;

    /**
     * 输入昵称
     *
     * @return 昵称输入框
     */
    private InputDialog createInputDialog() {
        // The dialog is prefilled with the cached nickname.
        InputDialog inputDialog = new InputDialog(this);
        inputDialog.setDefaultText(AccountManager.getNickname());
        inputDialog.setOnConfirmListener((dialog, inputView) -> {
            // The dialog is dismissed before validation, so an empty or too-long entry closes it
            // and only shows a toast.
            dialog.dismiss();
            //验证昵称
            if (StringUtils2.isEmpty(inputView.getText())) {
                ToastHelper.show(getString(R.string.q));
                return;
            }
            // Names longer than 12, as measured by StringUtils2.getLength, are rejected before any
            // request is sent.
            if (StringUtils2.getLength(inputView.getText()) > 12) {
                ToastHelper.show(getString(R.string.r));
                return;
            }
            showBlockLoading();
            HttpManage.getInstance().updateInfo(inputView.getText().toString(), new HttpManage.ResultCallback() {
                @Override
                public void onError(HttpManage.Error error) {
                    Logger.info("updateInfo onError");
                    hideBlockLoading();
                    dialog.dismiss();
                }

                @Override
                public void onSuccess(String result) {
                    Logger.info("updateInfo onSuccess={}", result);
                    hideBlockLoading();
                    dialog.dismiss();
                    // The label and the cached account change only after the server accepts the
                    // name; both username and nickname are set to the same text.
                    tvNickName.setText(inputView.getText());
                    AccountManager.getAccount().getUserInfo().setUsername(inputView.getText().toString());
                    AccountManager.getAccount().getUserInfo().setNickname(inputView.getText().toString());
                    AccountManager.update(AccountManager.getAccount());
                }
            });
        });
        return inputDialog;
    }

    @Override
    public int getTopBarTitleResourceId() {
        // String resource used as this screen's top-bar title.
        return R.string.e0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views must be bound before getData runs, because getData writes into them right away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k);
        ivHead = findViewById(R.id.C);
        tvBirthday = findViewById(R.id.f0);
        tvSex = findViewById(R.id.t0);
        tvJob = findViewById(R.id.m0);
        tvNickName = findViewById(R.id.q0);

        // The five editable rows share one listener; onClick tells them apart by view id.
        findViewById(R.id.N).setOnClickListener(customClickListener);
        findViewById(R.id.J).setOnClickListener(customClickListener);
        findViewById(R.id.S).setOnClickListener(customClickListener);
        findViewById(R.id.I).setOnClickListener(customClickListener);
        findViewById(R.id.L).setOnClickListener(customClickListener);
        getData();
    }

    /**
     * 重新加载
     */
    public static void reloadData(PersonInfoActivity personInfoActivity) {
        // Re-reads the cached account into the views; uploadPhoto calls this after the avatar URL
        // changes.
        personInfoActivity.getData();
    }

    /**
     * 拍照
     */
    public static void launchCamera(PersonInfoActivity personInfoActivity) {
        // Entry point for the photo-source dialog's camera choice.
        personInfoActivity.takePicFromCamera();
    }

    /**
     * 相册
     */
    public static void launchAlbum(PersonInfoActivity personInfoActivity) {
        // Entry point for the photo-source dialog's album choice.
        personInfoActivity.takePicFromPhoto();
    }

    /**
     * 裁切
     */
    public static void startCropFromUri(PersonInfoActivity personInfoActivity, Uri uri) {
        // Shared by the camera and album paths, so both end in the same crop-and-upload flow.
        personInfoActivity.startCropImage(uri);
    }

    public static String formatBirthday(PersonInfoActivity activity, Date date) {
        // Birthday string in yyyy-MM-dd, the form sent to updateInfoForBirth.
        return activity.getTimes(date);
    }

    /**
     * 使用从裁切后的Uri来上传照片
     */
    public static void uploadCroppedPhoto(PersonInfoActivity activity, Uri uri) {
        // Called from the crop callback with the cropped image's Uri.
        activity.uploadPhoto(uri);
    }


    private void getData() {
        // All values come from the cached account, not from the network, so this is cheap to call
        // after every change.
        tvNickName.setText(AccountManager.getNickname());
        // A sex value of 0 shows the first entry of R.array.gender_names; any other value shows the second.
        tvSex.setText(AccountManager.getAccount().getUserInfo().getSex() == 0 ? getResources().getStringArray(R.array.gender_names)[0] : getResources().getStringArray(R.array.gender_names)[1]);
        // The birthday is stored in seconds and multiplied by 1000 for formatting in milliseconds;
        // a value of 86400 (one day) or less leaves the label unchanged.
        if (AccountManager.getAccount().getUserInfo().getBirthday() > 86400L) {
            tvBirthday.setText(DateParser.format(AccountManager.getAccount().getUserInfo().getBirthday() * 1000L, "yyyy-MM-dd"));
        }
        tvJob.setText(AccountManager.getAccount().getUserInfo().getJob());
        // The placeholder shows while Glide loads the avatar URL, and the image is center-cropped
        // into the round view.
        RequestOptions centerCrop = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.b)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide2.with(this)
                .load(AccountManager.getAccount().getUserInfo().getAvatar().getUrl())
                .apply(centerCrop)
                .into(ivHead);
    }

    /**
     * A new SimpleDateFormat is made on every call; it uses the default locale and time zone,
     * which is why the lint check is suppressed.
     */
    @SuppressLint("SimpleDateFormat")
    private String getTimes(Date date) {
        // For a Date that is March 5th of 1990 in the local time zone, this returns "1990-03-05".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 初始化生日的时间选择器
     *
     * @param selectedDate 初始选中的日期
     */
    private void initTimePicker(Calendar selectedDate) {
        // The selectable range runs from a start date in 1900 up to the current moment, so a
        // future birthday cannot be picked.
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 1, 1);
        Calendar endDate = Calendar.getInstance();
        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                tvBirthday.setText(formatBirthday(PersonInfoActivity.this, date));
                showBlockLoading();
                HttpManage.getInstance().updateInfoForBirth(formatBirthday(PersonInfoActivity.this, date), new HttpManage.ResultCallback() {
                    @Override
                    public void onError(HttpManage.Error error) {
                        Logger.info("updateInfo onError");
                        hideBlockLoading();
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.info("updateInfo onSuccess={}", result);
                        // The Date is turned into milliseconds and divided by 1000, so it is
                        // stored in seconds like the value getData multiplies back by 1000.
                        AccountManager.getAccount().getUserInfo().setBirthday(DateParser.toTimestamp(date) / 1000L);
                        AccountManager.update(AccountManager.getAccount());
                        hideBlockLoading();
                    }
                });
            }
        })
                //年月日时分秒 的显示与否
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabels(StringUtils2.getStringRes(R.string.h0), StringUtils2.getStringRes(R.string.c0), StringUtils2.getStringRes(R.string.g0),
                        StringUtils2.getStringRes(R.string.Z), "", "")
                .isCyclic(true)
                .setSubmitText(getString(R.string.g))
                .setCancelText(getString(R.string.j))
                .setSubmitColor(Color.DKGRAY)
                .setContentTextSize(21)
                .setDate(selectedDate)
                .setRangeDate(startDate, endDate)
                .setDecorView(null)
                .build();
    }

    /**
     * When the base class reports that the camera permission was granted, the capture is started
     * again so the user does not have to tap a second time.
     */
    @Override
    public void onPermissionAllowWithCamera() {
        super.onPermissionAllowWithCamera();
        takePicFromCamera();
    }

    /**
     * 裁切图片
     *
     * @param uri ： 需要裁切的图片Uri
     */
    private void startCropImage(Uri uri) {
        // The Uri passed in comes from either the camera or the album picker.
        Logger.info("startCropImage:{}", uri);
        if (cropImageHelper == null) {
            cropImageHelper = new CropImageHelper();
        }
        cropImageHelper.crop(this, uri, new CropImageHelper.CropImageCallback() {
            @Override
            public void onSuccess(Uri uri) {
                Logger.info("startCropImage onSuccess:{}", uri);
                // Only a successful crop reaches the upload; cancel and error are only logged, so
                // no loader is left showing.
                uploadCroppedPhoto(PersonInfoActivity.this, uri);
            }

            @Override
            public void onCancel() {
                Logger.info("startCropImage onCancel");
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.info("startCropImage throwable:{}", throwable);
            }
        });
    }

    /**
     * 相机获取照片
     */
    private void takePicFromCamera() {
        // Returns through callbacks; the captured file path is only logged and the Uri is what
        // goes on to the crop.
        Logger.info("takePicFromCamera");
        if (cameraHelper == null) {
            cameraHelper = new CameraHelper();
        }
        cameraHelper.capturePhoto(this, new CameraHelper.CameraResultListener() {
            @Override
            public void onSuccess(String path, Uri uri) {
                Logger.info("takePicFromCamera path:{} imageUri:{}", path, uri);
                // The crop is started from inside the capture callback, so it runs only after a
                // photo was taken.
                startCropFromUri(PersonInfoActivity.this, uri);
            }

            @Override
            public void onCancel() {
                Logger.info("takePicFromCamera onCancel");
            }

            @Override
            public void onError(Throwable t) {
                Logger.info("takePicFromCamera throwable:{}", t);
            }
        });
    }

    /**
     * 外部存储获取照片
     */
    private void takePicFromPhoto() {
        Logger.info("takePicFromPhoto");
        // Without album permission this only asks for it and returns; the picker is not opened in
        // this call.
        if (!checkPermissionAlbum()) {
            requestPermissionAlbum();
            return;
        }
        if (filePickerHelper == null) {
            filePickerHelper = new FilePickerHelper();
        }
        // Only the first Uri of the result is cropped, via the cast on uriList.get(0).
        filePickerHelper.pickFiles(this, 1, new FilePickerHelper.FilePickerCallback() {
            @Override
            public void onSuccess(List uriList) {
                Logger.info("takePicFromPhoto {}", uriList);
                startCropFromUri(PersonInfoActivity.this, (Uri) uriList.get(0));
            }

            @Override
            public void onCancel() {
                Logger.info("takePicFromPhoto onCancel");
            }

            @Override
            public void onError(Throwable t) {
                Logger.info("takePicFromPhoto throwable:{}", t);
            }
        });
    }

    /**
     * 上传照片
     *
     * @param uri ：需要上传的图片Uri
     */
    private void uploadPhoto(Uri uri) {
        // Fetches an upload token, uploads the image to object storage with it, then tells the
        // server the new avatar URL. The loader is shown in onStart and hidden in both end
        // callbacks of the subscriber.
        Logger.info("uploadPhoto:{}", uri);
        accountApi.getUploadToken()
                .flatMap(new Function() {
                    public Observable<MediaEntity> toSingle(UploadTokenEntity token) {
                        // This Observable emits once: on success the media entity is emitted after the
                        // server has recorded the new avatar URL, and any upload or update error
                        // ends it with onError.
                        return Observable.create(emitter -> {
                            // The file extension comes from the file type found at the Uri's local
                            // file path, not from the Uri text.
                            FileTypeUtils.FileType mimeType = FileTypeUtils.getFileType(FileUtils.getFile(uri).getPath());
                            MediaEntity mediaEntity = new MediaEntity();

                            // The emitted entity carries the local Uri string; the uploaded URL is
                            // written only into the cached account.
                            mediaEntity.setUrl(uri.toString());
                            OssUploadRequest request = new OssUploadRequest();
                            request.setEndpoint(token.getEndpoint());
                            request.setAccessKeyId(token.getAccessKeyId());
                            request.setSecurityToken(token.getSecurityToken());
                            request.setAccessKeySecret(token.getAccessKeySecret());
                            request.setBucket(token.getBucket());
                            request.setExpirationTs(token.getExpirationTs());
                            // The object key is the token's prefix, then the current date-time
                            // string, then "." and the extension; a prefix "avatar/", time string
                            // T and type jpg give "avatar/T.jpg".
                            request.setObjectKey(
                                    token.getObjectKeyPrefix() + TimeUtils.currentDateTimeString()
                                            + "." + mimeType.getExtension()
                            );
                            request.setUri(uri);
                            request.setDebug(AppTools.isDebugMode());
                            // Upload settings are all copied from the token, so an expired or
                            // wrong token fails here and ends the stream through onFailure.
                            UploadManager.getInstance().upload(request, new UploadListener() {
                                @Override
                                public void onSuccess(File file, UploadResult result) {
                                    // Calls the interface's default onSuccess before the extra
                                    // steps below.
                                    UploadListener.super.onSuccess(file, result);
                                    // The public URL joins the CDN base and object key with a
                                    // slash, for example the CDN base followed by "/avatar/T.jpg".
                                    String fileUrl = String.format("%s/%s", token.getCdnUrl(), request.getObjectKey());
                                    HttpManage.getInstance().updateInfoForHead(fileUrl, new HttpManage.ResultCallback() {
                                        @Override
                                        public void onError(HttpManage.Error error) {
                                            Logger.info(error.getMsg());
                                            // A rejected URL update ends the stream with an error
                                            // carrying the server message, so the subscriber's
                                            // failure path hides the loader.
                                            emitter.onError(new Exception(error.getMsg()));
                                        }

                                        @Override
                                        public void onSuccess(String result) {
                                            Logger.info(result);
                                            // The new URL is saved into the cached account before
                                            // reloadData, so getData loads the new avatar.
                                            AccountManager.getAccount().getUserInfo().getAvatar().setUrl(fileUrl);
                                            AccountManager.update(AccountManager.getAccount());
                                            reloadData(PersonInfoActivity.this);
                                            // Emits once and completes, which sends the subscriber
                                            // to its success path.
                                            emitter.onNext(mediaEntity);
                                            emitter.onComplete();
                                        }
                                    });
                                }

                                @Override
                                public void onCancel(File file) {
                                    UploadListener.super.onCancel(file);
                                    // A cancelled upload is turned into an UploadException so that
                                    // cancel also ends the stream and hides the loader.
                                    emitter.onError(new UploadException());
                                }

                                @Override
                                public void onFailure(File file, UploadException e) {
                                    UploadListener.super.onFailure(file, e);
                                    emitter.onError(e);
                                }
                            }, null);
                        });
                    }

                    @Override
                    public Object apply(Object token) {
                        // Delegates to toSingle; the cast assumes getUploadToken emits
                        // UploadTokenEntity values.
                        return toSingle((UploadTokenEntity) token);
                    }
                })
                .subscribe(new BaseObserver<MediaEntity>() {
                    @Override
                    public void onSuccess(MediaEntity mediaEntity) {
                        super.onSuccess(mediaEntity);
                        hideBlockLoading();
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        super.onFailed(throwable);
                        hideBlockLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading overlay is shown on subscribe and hidden in both terminal
                        // callbacks, so every path that ends the Observable must emit success or an
                        // error.
                        showBlockLoading();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.L) {
            // The entered text goes to the server, while the cached account is changed only when
            // the server reports success.
            DialogHelper.showEditDialog(this, s -> {
                showBlockLoading();
                HttpManage.getInstance().updateInfoForWork(s, new HttpManage.ResultCallback() {
                    @Override
                    public void onError(HttpManage.Error error) {
                        Logger.info("updateInfo onError");
                        hideBlockLoading();
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.info("updateInfo onSuccess={}", result);
                        AccountManager.getAccount().getUserInfo().setJob(s);
                        AccountManager.update(AccountManager.getAccount());
                        hideBlockLoading();
                    }
                });
                // The job label is set as soon as the dialog returns, without waiting for the
                // server reply.
                tvJob.setText(s);
            }).show();
        } else if (i == R.id.S) {
            DialogHelper.showSingleChoiceDialog(this, Arrays.asList(getResources().getStringArray(R.array.gender_names)), getString(R.string.N), (item, index) -> {
                showBlockLoading();
                // The sex is sent as the index into R.array.gender_names: 0 for the first entry and 1 for the
                // second. This matches getData, which maps 0 to the first entry and anything else
                // to the second.
                HttpManage.getInstance().updateInfoForSex(String.valueOf(index), new HttpManage.ResultCallback() {
                    @Override
                    public void onError(HttpManage.Error error) {
                        Logger.info("updateInfo onError");
                        hideBlockLoading();
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.info("updateInfo onSuccess={}", result);
                        // Stored as the int index so getData's 0 or non-zero check reads it back
                        // the same way.
                        AccountManager.getAccount().getUserInfo().setSex(index);
                        AccountManager.update(AccountManager.getAccount());
                        hideBlockLoading();
                    }
                });
                Resources res = getResources();
                // Like the job label, the sex label is set right away, while the request is still
                // running.
                tvSex.setText(index == 0 ? res.getStringArray(R.array.gender_names)[0] : res.getStringArray(R.array.gender_names)[1]);
            }).show();
        } else if (i == R.id.N) {
            createInputDialog().show();
        } else if (i == R.id.J) {
            // The photo-source dialog is created once and reused, but its listener is set again on
            // every click.
            if (photoSheetDialog == null) {
                photoSheetDialog = new PhotoSourceDialog(this);
            }
            photoSheetDialog.setListener(new PhotoDialogListener() {
                @Override
                public void onDialogAccepted(Dialog dialog, String text) {
                    // The chosen text is compared with the string resources: R.string.m opens the
                    // album and R.string.n opens the camera; any other text does nothing.
                    if (StringUtils2.equals(StringUtils2.getStringRes(R.string.m), text)) {
                        launchAlbum(PersonInfoActivity.this);
                    } else if (StringUtils2.equals(StringUtils2.getStringRes(R.string.n), text)) {
                        launchCamera(PersonInfoActivity.this);
                    }
                }

                @Override
                public void onDialogRejected(Dialog dialog, String text) {
                    // Only rejecting dismisses the dialog here.
                    dialog.dismiss();
                }
            });
            photoSheetDialog.show();
        } else if (i == R.id.I) {
            // Defaults to the current date when no birthday is stored.
            Calendar calendar = Calendar.getInstance();

            if (AccountManager.getAccount().getUserInfo().getBirthday() > 0L)
            {
                // The stored seconds are formatted and split on "-"; for "1990-05-17" the year is
                // 1990, MONTH is 4 because Calendar months start at 0, and the day is 17.
                String birthday = DateParser.format(AccountManager.getAccount().getUserInfo().getBirthday() * 1000L, "yyyy-MM-dd");
                calendar.set(Calendar.YEAR, Integer.parseInt(birthday.split("-")[0]));
                calendar.set(Calendar.MONTH, Integer.parseInt(birthday.split("-")[1]) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(birthday.split("-")[2]));
            }
            // Rebuilt with this calendar on each click, so the picker opens on the stored birthday
            // or today.
            initTimePicker(calendar);
            pvTime.show();
        }
    }
}
