/*
 * OkHttp callback for the device bind request that posts every outcome to the given Handler, so
 * the success and failure callbacks run on that handler's thread. Transport failures, and
 * exceptions while reading or parsing the body, report the network-error string. A received
 * response is parsed by DeviceRepository2.parseBindResponse, and deliverResult routes the parsed
 * result.
 */
package unnamed;

import android.os.Handler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class BindCallback implements Callback {
   public final Handler handler;
   public final BooleanCallback onFailure;
   public final BooleanCallback onSuccess;

   public BindCallback(Handler handler, BooleanCallback onFailure, BooleanCallback onSuccess) {
      this.handler = handler;
      this.onFailure = onFailure;
      this.onSuccess = onSuccess;
   }

   public static void notifyFailure(BooleanCallback failure) {
      failure.invoke(StringUtils2.getString(StringRes2.NETWORK_ERROR));
   }

   /**
    * A non-null result goes to success. Otherwise a non-blank body gives the network-error
    * message, and a missing or blank body gives the bind-failed message.
    */
   public static void deliverResult(ProvisionError result, BooleanCallback success, String bodyString, BooleanCallback failure) {
      if (result != null) {
         success.invoke(result);
      } else if (bodyString != null && !StringUtils.isBlank(bodyString)) {
         failure.invoke(StringUtils2.getString(StringRes2.NETWORK_ERROR));
      } else {
         failure.invoke(StringUtils2.getString(StringRes2.BIND_FAILED));
      }

   }

   @Override
   public void onFailure(Call call, IOException e) {
      // These getClass calls only make a null argument throw NullPointerException.
      call.getClass();
      e.getClass();
      Logger.error("配网绑定请求失败", new Object[]{e});
      this.handler.post(() -> notifyFailure(this.onFailure));
   }

   @Override
   public void onResponse(Call call, Response response) throws IOException {
      call.getClass();
      response.getClass();
      ResponseBody body = response.body();
      String text;
      // Reading and parsing happen on OkHttp's callback thread and only the outcome is posted, so
      // the callbacks never touch the Response.
      try {
         if (body != null) {
            text = body.string();
         } else {
            text = null;
         }

         String bodyString = text;
         ProvisionError result = DeviceRepository2.parseBindResultStatic(DeviceRepository2.INSTANCE, response.isSuccessful(), bodyString);
         this.handler.post(() -> deliverResult(result, this.onSuccess, bodyString, this.onFailure));
      } catch (Exception e) {
         Logger.error("配网绑定请求失败", new Object[]{e});
         this.handler.post(() -> notifyFailure(this.onFailure));
      }
   }
}
