/*
 * Checks an X.509 certificate chain by hashing each certificate's encoded form and comparing the
 * hex digest with a fixed string. The first match returns true; with no match the callback is
 * notified and false is returned.
 */
package com.chartboost.sdk.codec;

import com.chartboost.sdk.l;

import java.security.cert.X509Certificate;

class CertificateValidator {

    l callback;

    private CertificateValidator(l callback) {
        this.callback = callback;
    }

    /**
     * Returns whether any of the certificates matches; notifies the callback when none does.
     */
    boolean verifyCertificates(X509Certificate[] certificates) {
        boolean isValid = false;
        boolean validByHash = false;
        for (X509Certificate certificate : certificates) {
            try {
                // A failure while encoding or hashing is swallowed, so that certificate simply
                // counts as not matching.
                if ("".equals(CryptoUtils.toHex(CryptoUtils.sha(certificate.getEncoded())))) {
                    isValid = true;
                    validByHash = true;
                    break;
                }
            } catch(Exception exception) {}
        }

        if(!validByHash)
            callback.M();

        return isValid;
    }
}
