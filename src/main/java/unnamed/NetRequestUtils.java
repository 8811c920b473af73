/*
 * Fetches a URL with failover and records rough traffic statistics. fetchUrlWithStats checks
 * connectivity, builds a candidate list from the stats recorder's cached URLs plus the requested
 * URL, and tries each through the Requester until one returns a non-empty response. Each attempt
 * is timed and reported as success or failure with a byte estimate from estimateRequestSize, which
 * picks a formula by requester type. DefaultRequester, type 1, appends parameters as query strings
 * and fetches through NetworkUtils.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class NetRequestUtils {
   // Estimated transfer size: fixed overhead plus 132 bytes per started 1448-byte chunk
   public static int estimateSize(int pathLength, int bodyLength) {
      // Example: path 20, body 2000 gives (2000 + 243) / 1448 = 1, so 1080 + 20 + 2000 + 132 =
      // 3232.
      return 1080 + pathLength + bodyLength + (bodyLength + 243) / 1448 * 132;
   }

   public static int estimateSizeWithItems(int pathLength, int bodyLength, int paramCount) {
      // Integer division counts only full 1448-byte chunks after the 200-byte offset; e.g. path
      // 10, body 1248, count 5 gives 1011 + 1248 + 10 + 5 + 132 = 2406.
      return 1011 + bodyLength + pathLength + paramCount + (bodyLength + 200) / 1448 * 132;
   }

   public static int estimateRequestSize(Requester requester, String url, List<Param> requestParams, String response) {
      // Type 1 sizes the URL and response; type 2 passes the doubled parameter length as body and
      // the response's UTF-8 length as the third argument; any other type gives -1.
      return requester.getType() == 1 ? estimateSize(url.length(), utf8Length(response)) : (requester.getType() == 2 ? estimateSizeWithItems(url.length(), totalParamLength(requestParams), utf8Length(response)) : -1);
   }

   public static int totalParamLength(List<Param> requestParams) {
      int count = 0;

      for(Param param : requestParams) {
         if (!TextUtils.isEmpty(param.getName())) {
            count += param.getName().length();
         }

         if (!TextUtils.isEmpty(param.getValue())) {
            count += param.getValue().length();
         }
      }

      // Characters of names and values, doubled; e.g. one param "id" = "42" gives (2 + 2) * 2 = 8.
      return count * 2;
   }

   public static int utf8Length(String str) {
      // Null or empty strings count as 0 bytes.
      if (TextUtils.isEmpty(str)) {
         return 0;
      } else {
         try {
            return str.getBytes("UTF-8").length;
         } catch (UnsupportedEncodingException e) {
            return 0;
         }
      }
   }

   public static String fetchUrl(Context context, String url, List<Param> requestParams) {
      return fetchUrlWithStats(context, url, requestParams, new NetRequestUtils.DefaultRequester(), true);
   }

   public static String fetchUrlWithStats(Context context, String url, List<Param> requestParams, Requester requester, boolean recordStats) {
      if (NetworkUtils.isNetworkAvailable(context)) {
         try {
            List<String> cachedURLs = new ArrayList();
            StatsRecorder appStatsRecorder = null;
            if (recordStats) {
               appStatsRecorder = StatsManager.getInstance().getRecorder(url);
               if (appStatsRecorder != null) {
                  cachedURLs = appStatsRecorder.getCachedUrls(url);
               }
            }

            // The requested URL is appended after any cached ones unless already listed; with
            // recordStats false the list holds only this URL.
            if (!cachedURLs.contains(url)) {
               cachedURLs.add(url);
            }

            String response = null;

            for(String cachedUrl : cachedURLs) {
               // Each attempt gets its own copy of the parameters, so a requester that edits the
               // list in check or request leaves later attempts unaffected.
               final List<Param> checkedRequestParams = requestParams != null ? new ArrayList(requestParams) : null;
               long start = System.currentTimeMillis();

               try {
                  // A failed check stops all remaining attempts and returns whatever response the
                  // previous attempt left, possibly null or empty.
                  if (!requester.check(context, cachedUrl, checkedRequestParams)) {
                     break;
                  }

                  response = requester.request(context, cachedUrl, checkedRequestParams);
                  if (TextUtils.isEmpty(response)) {
                     if (appStatsRecorder != null) {
                        appStatsRecorder.recordFailure(
                           cachedUrl, System.currentTimeMillis() - start, estimateRequestSize(requester, cachedUrl, checkedRequestParams, response), null
                        );
                     }
                     // An empty response counts as a failure and moves on; if every URL fails, the
                     // last null or empty response is returned.
                     continue;
                  }

                  if (appStatsRecorder != null) {
                     appStatsRecorder.recordSuccess(
                        cachedUrl, System.currentTimeMillis() - start, estimateRequestSize(requester, cachedUrl, checkedRequestParams, response)
                     );
                  }
                  break;
               } catch (IOException e) {
                  if (appStatsRecorder != null) {
                     appStatsRecorder.recordFailure(
                        cachedUrl, System.currentTimeMillis() - start, estimateRequestSize(requester, cachedUrl, checkedRequestParams, response), e
                     );
                  }

                  // The IOException is printed and the loop goes on to the next URL.
                  e.printStackTrace();
               }
            }

            return response;
         } catch (MalformedURLException e) {
            e.printStackTrace();
         }
      }

      // No network, or a MalformedURLException, yields null.
      return null;
   }

   public static class DefaultRequester extends Requester {
      public DefaultRequester() {
         super(1);
      }

      @Override
      public String request(Context context, String url, List<Param> requestParams) throws MalformedURLException {
         if (requestParams == null) {
            // The variable is reused: what is returned is the fetched response, not a URL.
            url = NetworkUtils.fetch(context, new URL(url));
         } else {
            Uri.Builder builder = Uri.parse(url).buildUpon();

            for(Param param : requestParams) {
               builder.appendQueryParameter(param.getName(), param.getValue());
            }

            url = NetworkUtils.fetch(context, new URL(builder.toString()));
         }

         return url;
      }
   }
}
