/*
 * Intercepts an OkHttp request and can retry it against resolved IP addresses. A URL that does not
 * start with "http" gets a synthetic 400 response. Otherwise the request is sent once, and the
 * status code, headers and a peeked copy of the body decide whether to retry. A retry resolves the
 * host through dnsResolver and tries each IP in turn with the original Host header. The loop stops
 * at the first usable response or throws after the last IP fails.
 */
package unnamed;

import com.daltanor.lib.utils.NetworkUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

import okhttp3.Connection;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DnsRetryInterceptor implements Interceptor {
    public final DnsResolver dnsResolver;

    public DnsRetryInterceptor(DnsResolver dnsResolver) {
        Logger.info("DnsInterceptor");
        this.dnsResolver = dnsResolver;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String requestUrl;
        requestUrl = request.url().toString();
        Response response = null;
        IOException exception = null;
        HttpUrl url = request.url();
        final String host = url.host();

        // Builds the 400 reply locally without touching the network. It uses the connection's
        // protocol when a connection exists and HTTP/1.1 otherwise.
        if (!request.url().toString().startsWith("http")) {
            Logger.debug("url:{}", request.url());
            final Buffer buffer = new Buffer();
            buffer.writeString(StringUtils2.getString2(StringResourceIds.BAD_REQUEST_MESSAGE), Charset.defaultCharset());
            Connection connection = chain.connection();
            return new Response.Builder()
                    .request(chain.request())
                    .protocol(connection != null ? connection.protocol() : Protocol.HTTP_1_1)
                    .code(400)
                    .message(StringUtils2.getString2(StringResourceIds.BAD_REQUEST_MESSAGE))
                    .body(
                            new ResponseBody() {
                                @Override
                                public long contentLength() {
                                    return buffer.size();
                                }

                                @Override
                                public MediaType contentType() {
                                    return null;
                                }

                                @Override
                                public BufferedSource source() {
                                    return buffer;
                                }
                            }
                    )
                    .build();
        }

        try {
            // An IOException here is kept rather than thrown, so the retry logic can still run.
            // Without a response, statusCode stays 0.
            response = chain.proceed(request);//首先进行一次网络请求
        } catch (IOException e) {
            exception = e;
            // 异常
            Logger.error(true, "intercept host = {} msg = {}", host, e);
        }

        int statusCode = 0;
        String recvData = "";
        if (response != null) {
            statusCode = response.code();
        }
        if (response != null && response.body() != null) {
            // peekBody reads a copy, leaving the body of the returned response unconsumed.
            recvData = response.peekBody(Long.MAX_VALUE).string();
        }

        Logger.info("statusCode:{} requestUrl:{} recvData:{}", statusCode, requestUrl, recvData);

        // Retrying by IP only happens for plain HTTP without an X-Reply-Error header. It also
        // needs either no response while NetworkUtils.isConnected() is true, or a 4xx status other than 401.
        if (request.isHttps() || (response != null && response.header("X-Reply-Error") != null) || !((statusCode == 0 && NetworkUtils.isConnected()) || (statusCode > 0 && (statusCode / 100 == 4 && 401 != statusCode)))) {
            Logger.info("不处理DNS url:{} statusCode:{} recvData:{}", url, statusCode, recvData);
        } else if (StringUtils2.isEmpty(recvData) || recvData.trim().startsWith("{")) {
            Logger.info("不处理DNS url:{} statusCode:{} recvData:{}", url, statusCode, recvData);
        } else {
            Logger.info("处理DNS url:{} statusCode:{} recvData:{}", url, statusCode, recvData);

            ResolvedIp[] records = dnsResolver.resolve(host);
            List<ResolvedIp> recordsList = Arrays.asList(records);

            if (recordsList.isEmpty()) {
                Logger.error(true, "处理DNS intercept host = {} 获取 ip list 失败", host);
            } else {
                Logger.warn(true, "处理DNS intercept host = {} 获取 ip list 成功 size {}", host, recordsList.size());
            }

            // Retry with each resolved IP, keeping the original host in the Host header
            for (int i = 0; i < recordsList.size(); i++) {
                final ResolvedIp resolvedIp = recordsList.get(i);
                Request.Builder builder = request.newBuilder();
                // The URL text is rewritten by plain substring replacement of the host with the
                // IP, and the Host header is replaced so the server still sees the original name.
                String newUrlStr = requestUrl.replace(host, resolvedIp.ip);
                builder.removeHeader("Host");
                Request newRequest = builder
                        .addHeader("Host", host)
                        .url(newUrlStr)
                        .build();

                Logger.info("record:{} host:{} ip:{}", resolvedIp, host, resolvedIp.ip);

                try {
                    Response ipResponse = chain.proceed(newRequest);
                    // The earlier response is closed only after the new attempt succeeds, so
                    // response always holds the latest response received.
                    if (response != null) {
                        response.close();
                    }
                    response = ipResponse;
                } catch (Exception e) {
                    if (e instanceof IOException) {
                        exception = (IOException) e;
                    } else {
                        exception = new IOException(e.getMessage());
                    }

                    Logger.error(true, "i = {} intercept host = {} msg = {}", i, host, e);
                    // Failures on earlier IPs move on to the next one; only a failure on the last
                    // IP is thrown.
                    if (i == recordsList.size() - 1) {
                        throw exception;
                    }
                }

                // After a failed attempt, response still holds the earlier one, so its status is
                // the one checked.
                int ipStatusCode = 0;
                if (response != null) {
                    ipStatusCode = response.code();
                }
                Logger.info("statusCode:{} ipRequestUrl:{}", ipStatusCode, newUrlStr);
                // Stops at any response that is not 4xx, or that is 401. For example, a 200 or 500
                // ends the loop, while a 404 tries the next IP.
                if (ipStatusCode > 0 && (ipStatusCode / 100 != 4 || 401 == ipStatusCode)) {
                    break;
                }
            }
        }

        // A null response means the first request threw, so exception is set.
        if (response == null) {
            throw exception;
        }

        return response;
    }

}
