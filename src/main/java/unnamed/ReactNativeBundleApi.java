/*
 * Fetches a React Native bundle description from the server, downloads and unzips the bundle when
 * needed, and emits the local path of the bundle file. fetchBundleInfo posts the app's version
 * name and code, and the response feeds BundleInfoMapper; if the request fails and a previous
 * response is cached, the cached response is used instead. The mapper reuses the stored bundle
 * path when the md5 matches and the file still exists; otherwise it downloads the archive.
 * BundleDownloadListener checks the archive's md5, and BundleUnzipTask unzips it into a directory
 * named by that md5 and emits the first file ending in "bundle".
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.daltanor.common.tools.AppTools;
import com.daltanor.lib.http.BizException;
import com.daltanor.lib.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReactNativeBundleApi extends BaseRepository {
    public final String endpoint = "/ota.RnVersionApi/GetModuleBundleLite";

    /**
     * Emits the cached response, or an empty string when none is stored, and then completes; the
     * error is only logged.
     */
    public static Observable cachedDataFallback(Throwable error) {
        return Observable.create(res -> {
            String cachedData = CacheManager.getInstance().getString("react_native_data", "");
            Logger.info("data:{} error:{}", cachedData, error);
            res.onNext(cachedData);
            res.onComplete();
        });
    }

    public String buildUrl(String path) {
        return ApiConfig.baseUrl() + path;
    }

    public Observable fetchBundleInfo() {
        // Capacity 2 fits the two version parameters sent with the request.
        final Map params = new HashMap<>(2);
        params.put("sdkVersionName", AppTools.getAppInfo().getVersionName());
        params.put("sdkVersionCode", AppTools.getAppInfo().getVersionCode());
        // Whether a fallback is attached is decided here; the fallback reads the cache again when
        // the error arrives.
        String cachedData = CacheManager.getInstance().getString("react_native_data", "");
        Observable resultRequest = client().request(buildUrl(endpoint), null, params, String.class, false, false);
        if (!StringUtils2.isEmpty(cachedData)) {
            // fall back to the last cached response when the request fails
            resultRequest = resultRequest.onErrorResumeNext((Function<Throwable, Observable>) error -> cachedDataFallback(error));
        }
        // The mapper runs on each response string, whether it comes from the server or the
        // fallback, so cached data goes through the same parsing and md5 checks.
        BundleInfoMapper resultMapper = new BundleInfoMapper(this, params);
        return resultRequest.flatMap(resultMapper);
    }

    /** The path of the unzipped bundle file for the mall and trade pages. */
    public Observable<String> getReactNativeBundle() {
        // the download and unzip answer on worker threads; the screens load the bundle on the main thread
        return fetchBundleInfo().observeOn(Schedulers.from(AppTools.getExecutors().getMainThreadExecutor()));
    }

    public static class BundleInfoMapper implements Function {

        public final Map params;
        public final ReactNativeBundleApi owner;

        public BundleInfoMapper(ReactNativeBundleApi owner, Map params) {
            this.params = params;
            this.owner = owner;
        }

        /**
         * Reports only the sdkVersionName parameter and the error message, under the rn_bundle_tag
         * key.
         */
        public static void logParamsError(Map params, Throwable e) {
            ErrorReporter.report("rn_bundle_tag", String.format("getReactNativeBundleLite params:%s error:%s", params.get("sdkVersionName"), e.getMessage()));
        }

        @Override
        public Object apply(Object response) throws JSONException {
            return parseBundleInfo((String) response);
        }

        public Observable parseBundleInfo(String data) throws JSONException {
            Logger.info("data:{}", data);
            // Responses shorter than 10 characters fail with a BizException before parsing.
            // Malformed JSON throws JSONException from the constructor below, which surfaces as an
            // error from flatMap.
            if (StringUtils2.safeLength(data) < 10) {
                return Observable.error(new BizException(new ApiErrorInfo()));
            }
            JSONObject json = new JSONObject(data);
            // The work runs when the returned observable is subscribed, and doOnError reports each
            // failure it emits together with the request parameters.
            Observable single = Observable.create(res -> resolveBundle(data, json, res));
            return single.doOnError(e -> logParamsError(params, (Throwable) e));
        }

        public final void resolveBundle(final String data, JSONObject json, ObservableEmitter res) {
            // The response is cached before any download, so a later failed request can fall back
            // to it even if this download fails.
            CacheManager.getInstance().putStringWithFlag("react_native_data", data, true);
            // reactDir sits under the app's files directory and includes the app version, so each
            // app version keeps its bundles in a separate directory.
            String reactDir = Utils.getApp().getFilesDir() + File.separator + AppTools.getAppVersion() + File.separator + "react";
            String md5 = json.optString("md5", "").toLowerCase();
            // Missing fields fall back: versionName to the app's version name, versionCode and
            // size to 0. The md5 is lowercased to match the lowercased file md5 checked after
            // download, and an empty md5 skips the reuse branch below.
            String versionName = json.optString("versionName", AppTools.getAppInfo().getVersionName());
            String url = json.optString("downloadUrl");
            int versionCode = json.optInt("versionCode", 0);
            int size = json.optInt("size", 0);
            Logger.info("react native reactDir:{} md5:{} versionName:{} url:{},versionCode:{},size:{}", reactDir,md5,versionName,url,versionCode,size);
            // same bundle as the cached one: drop stale directories and reuse the cached path
            if (!StringUtils2.isEmpty(md5) && md5.equals(CacheManager.getInstance().getString("react_native_md5", ""))) {
                String path = CacheManager.getInstance().getString("react_native_path", "");
                Logger.info("react native 缓存路径 :{}", path);
                if (FileUtils2.isDirExists(reactDir)) {
                    for (File cachedFile : (List<File>) FileUtils2.listFiles(reactDir)) {
                        Logger.info("react native cache file:{} name:{} isDirectory:{}", cachedFile, cachedFile.getName(),cachedFile.isDirectory());
                        // Every entry in reactDir not named after the current md5 is deleted,
                        // keeping only the directory this bundle was unzipped into.
                        if (!cachedFile.getName().equals(md5)) {
                            boolean delete = cachedFile.isDirectory() ? FileUtils2.deleteDir(cachedFile) : FileUtils2.deleteFile(cachedFile);
                            Logger.info("react native 删除缓存 result:{} path:{}", delete, cachedFile);
                        }
                    }
                }
                // If the stored path no longer exists, control falls through to a fresh download.
                if (FileUtils2.isFileExists(path)) {
                    Logger.info("react native 缓存存在 :{}", path);
                    res.onNext(path);
                    res.onComplete();
                    return;
                }
            }

            // clear caches
            if (DownloadManager2.getInstance().isDownloaded(url)) {
                // The download manager's existing file for this url is deleted before the url is
                // requested again.
                Logger.info("react native 删除下载库缓存 path:{}", DownloadManager2.getInstance().getFilePath(url));
                FileUtils2.deleteRecursively(DownloadManager2.getInstance().getFilePath(url));
            }
            Logger.info("react native 缓存不存在 url:{}", url);
            // optString gives an empty string for a missing downloadUrl, which fails this check
            // and ends the stream with an error.
            if (!url.startsWith("http")) {
                res.onError(new Exception(StringUtils2.getString2(StringResourceIds.INVALID_DOWNLOAD_URL) + url));
                return;
            }
            RequestConfig2 config = new RequestConfig2();
            // The url serves as the download key.
            config.setKey(url);
            DownloadManager2.getInstance().download(config, new BundleDownloadListener(this, md5, reactDir, versionName, versionCode, res));
        }

        /**
         * Turns download callbacks into terminal events on the emitter: a cancel or an error ends
         * the stream with an error, and a success hands off to md5 verification.
         */
        public static class BundleDownloadListener extends SimpleDownloadListener {
            public final String md5;
            public final String reactDir;
            public final String versionName;
            public final int versionCode;
            public final ObservableEmitter res;

            public final BundleInfoMapper mapper;

            public BundleDownloadListener(BundleInfoMapper mapper, String md5, String reactDir, String versionName, int versionCode, ObservableEmitter res) {
                this.md5 = md5;
                this.reactDir = reactDir;
                this.versionName = versionName;
                this.versionCode = versionCode;
                this.res = res;
                this.mapper = mapper;
            }

            @Override
            public void onCancel(String key) {
                super.onCancel(key);
                Logger.info("onCancel url:{}", key);
                res.onError(new Exception("cancel " + key));
            }

            @Override
            public void onError(String key, Exception e) {
                super.onError(key, e);
                Logger.info("onError url:{} error:{}", key, e);
                res.onError(e);
            }

            @Override
            public void onSuccess(String key, File file) {
                super.onSuccess(key, file);
                String path = file.getAbsolutePath();
                String fileMd5 = FileUtils2.getFileMd5(file).toLowerCase();
                Logger.info("react native 文件下载成功 url:{} file:{} md5:{}", key, path, fileMd5);
                // A mismatch ends the stream without unzipping.
                if (md5.equals(fileMd5)) {
                    // Unzipping runs on the app's serial executor rather than inside the download
                    // callback.
                    AppTools.getExecutors().getSerialExecutor().execute(new BundleUnzipTask(this, reactDir, md5, file, versionName, versionCode, res));
                } else {
                    Logger.error("react native md5 error");
                    res.onError(new Exception("md5 error"));
                }
            }

            public static class BundleUnzipTask implements Runnable {
                public final String reactDir;
                public final String md5;
                public final File zipFile;
                public final String versionName;
                public final int versionCode;
                public final ObservableEmitter res;

                public final BundleDownloadListener downloadListener;

                public BundleUnzipTask(BundleDownloadListener downloadListener, String reactDir, String md5, File zipFile, String versionName, int versionCode, ObservableEmitter res) {
                    this.reactDir = reactDir;
                    this.md5 = md5;
                    this.zipFile = zipFile;
                    this.versionName = versionName;
                    this.versionCode = versionCode;
                    this.res = res;
                    this.downloadListener = downloadListener;
                }

                @Override
                public void run() {
                    // The output directory is named by the md5, the same name that the cleanup in
                    // resolveBundle keeps.
                    File outFile = new File(reactDir + File.separator + md5);
                    FileUtils2.ensureDir(outFile);
                    Logger.info("react native destDir:{}", outFile.getAbsolutePath());
                    try {
                        List files = ZipUtils.unzip(zipFile, outFile);
                        // An empty result list ends the stream with an error.
                        if (!files.isEmpty()) {
                            Logger.info("react native file size:{}", files.size());
                            // The bundle file is searched for on the thread-pool executor; the
                            // first existing file whose name ends in "bundle" wins, and later
                            // matches are ignored.
                            AppTools.getExecutors().getThreadPoolExecutor().execute(() -> {
                                boolean found = false;
                                for (Object file : files) {
                                    File pathFile = (File) file;
                                    Logger.info("react native file:{} name:{} path:{}", pathFile,pathFile.getName(),pathFile.getAbsolutePath());
                                    if (pathFile.exists() && pathFile.getName().endsWith("bundle")) {
                                        String path = pathFile.getAbsolutePath();
                                        Logger.info("react native bundle 解压成功:{}", pathFile);
                                        // The md5 and path are stored before emitting, so a later
                                        // resolveBundle with the same md5 can reuse this path
                                        // without downloading.
                                        CacheManager.getInstance().putString("react_native_md5", md5);
                                        CacheManager.getInstance().putString("react_native_path", path);
                                        CacheManager.getInstance().putStringWithFlag("react_native_version", versionName, true);
                                        CacheManager.getInstance().putIntWithFlag("react_native_versionCode", versionCode, true);
                                        res.onNext(pathFile.getAbsolutePath());
                                        res.onComplete();
                                        found = true;
                                        break;
                                    }
                                }
                                // Files were unzipped but none ends in "bundle", so the stream
                                // ends with an error.
                                if (!found) {
                                    res.onError(new Exception("file no found"));
                                }
                            });
                        } else {
                            Logger.info("react native file no found");
                            res.onError(new Exception("file no found"));
                        }
                    } catch (IOException e) {
                        Logger.error("react native :{}", e);
                        res.onError(e);
                    }
                }
            }
        }
    }
}
