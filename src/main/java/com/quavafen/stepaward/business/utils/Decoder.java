package com.quavafen.stepaward.business.utils;

import java.util.Base64;

/**
 * Base64 text coding.
 */
public class Decoder {

    public static class Encoder {

        /** Bytes to Base64 text. */
        public String encode(byte[] data) {
            return Base64.getEncoder().encodeToString(data);
        }
    }
}
