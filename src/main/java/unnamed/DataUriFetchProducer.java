/*
 * Turns a data URI from an image request into raw bytes and wraps them as an encoded image through
 * the base fetch producer, which runs on the default executor. The payload is Base64-decoded or
 * percent-decoded depending on the options before the comma.
 */
package unnamed;

import android.net.Uri;
import android.util.Base64;

import com.facebook.imagepipeline.request.ImageRequest;

import java.io.ByteArrayInputStream;

public class DataUriFetchProducer extends BaseFetchProducer {

    private static final int URI_SCHEME_LENGTH = "data:".length();

    static final String PRODUCER_NAME = "DataFetchProducer";

    public DataUriFetchProducer(PooledFactory  pooledByteBufferFactory) {
        super(ThreadPools.getDefaultExecutor(), pooledByteBufferFactory);
    }

    public static byte[] decodeDataUri(String uriString) {
        // The string must begin with data:. A string shorter than five characters makes substring
        // throw before the check runs.
        Preconditions.checkArgument(uriString.substring(0, URI_SCHEME_LENGTH).equals("data:"));
        int indexOfComma = uriString.indexOf(',');
        String dataString = uriString.substring(indexOfComma+1, uriString.length());
        // With no comma, indexOf gives -1: the payload becomes the whole string and substring(0,
        // -1) throws.
        String optionsString = uriString.substring(0, indexOfComma);

        // For example, data:image/png;base64,... is Base64-decoded. Anything else is
        // percent-decoded and encoded with the platform default charset.
        if (isBase64Header(optionsString)) {
            return Base64.decode(dataString, Base64.DEFAULT);
        }

        String decodedUri = Uri.decode(dataString);
        Preconditions.checkNotNull(decodedUri);
        return decodedUri.getBytes();
    }

    /**
     * With no semicolon the base64 marker cannot be present. For example, data:image/png;base64
     * splits into data:image/png and base64, so the result is true.
     */
    public static boolean isBase64Header(String options) {
        if (!options.contains(";")) {
            return false;
        }
        String[] split = options.split(";");
        String optionsLastPart = split[split.length - 1];
        return optionsLastPart.equals("base64");
    }

    @Override
    public EncodedImage  fetchImage(ImageRequest imageRequest) {
        final Uri uri = imageRequest.getSourceUri();
        final byte[] decodedData = decodeDataUri(uri.toString());
        return createEncodedImage(new ByteArrayInputStream(decodedData), decodedData.length);
    }

    @Override
    public String getProducerName() {
        return PRODUCER_NAME;
    }

}
