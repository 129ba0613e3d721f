/*
 * Runs each codec once on sample data and prints the results: a Base64 round trip, the binary form
 * of a small map, and a hex string turned into text.
 */
import com.chartboost.sdk.codec.Base642;
import com.chartboost.sdk.codec.BinarySerializer;
import com.chartboost.sdk.codec.CryptoUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;

/** Calls the library as a caller would and prints each result. */
public class Example {
    public static void main(String[] args) {
        byte[] input = {104, 105, -5, -1};
        byte[] encoded = Base642.encode(input, Base642.PADDING | Base642.URL_SAFE);
        System.out.println("Base64: " + new String(encoded));
        // Decoding takes the same flags as encoding because with URL_SAFE the decoder accepts only
        // the URL-safe characters for digits 62 and 63.
        System.out.println("decoded: " + Arrays.toString(Base642.decode(encoded, Base642.PADDING | Base642.URL_SAFE)));

        LinkedHashMap<String, Object> document = new LinkedHashMap<String, Object>();
        document.put("name", "codec");
        document.put("count", 3);
        document.put("list", Arrays.asList(1, 2));
        System.out.println("document: " + Arrays.toString(new BinarySerializer().serialize(document)));

        System.out.println("hex: " + CryptoUtils.hexDecodeString("48656c6c6f"));
    }
}
