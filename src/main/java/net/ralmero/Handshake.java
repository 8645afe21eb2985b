/*
 * Holds, in final fields, a TLS session's protocol version, cipher suite and both certificate
 * chains. fromSession is the builder from an SSLSession: it converts the name strings through
 * TlsVersion and CipherSuite and turns certificate arrays into lists. Where no certificates are
 * available, it substitutes empty lists. equals and hashCode cover all four fields, so handshakes
 * with the same parameters and chains compare equal.
 */
package net.ralmero;

import java.security.cert.Certificate;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import net.ralmero.internal.CertificateUtil;

public final class Handshake {
    public final TlsVersion tlsVersion;
    public final CipherSuite cipherSuite;
    public final List<Certificate> peerCertificates;
    public final List<Certificate> localCertificates;

    /**
     * The lists are stored as passed in, so later changes the caller makes to them show through
     * this object.
     */
    public Handshake(TlsVersion tlsVersion, CipherSuite cipherSuite,
                      List<Certificate> peerCertificates, List<Certificate> localCertificates) {
        this.tlsVersion = tlsVersion;
        this.cipherSuite = cipherSuite;
        this.peerCertificates = peerCertificates;
        this.localCertificates = localCertificates;
    }

    public static Handshake fromSession(SSLSession session) {
        String cipherSuiteString = session.getCipherSuite();
        if (cipherSuiteString == null){
            // A session without a negotiated cipher suite or protocol is rejected rather than
            // recorded with a null value.
            throw new IllegalStateException("cipherSuite == null");
        }
        CipherSuite cipherSuite = CipherSuite.fromName(cipherSuiteString);
        String tlsVersionString = session.getProtocol();
        if (tlsVersionString == null){
            throw new IllegalStateException("tlsVersion == null");
        }
        TlsVersion tlsVersion = TlsVersion.fromName(tlsVersionString);
        List<Certificate> peerCertificates;
        try {
            Certificate[] peerCertificatesArray = session.getPeerCertificates();
            peerCertificates = peerCertificatesArray != null
                    ? CertificateUtil.toList(peerCertificatesArray)
                    : Collections.<Certificate>emptyList();
        } catch (SSLPeerUnverifiedException e) {
            peerCertificates = Collections.emptyList();
        }

        List<Certificate> localCertificates;
        Certificate[] localCertificatesArray = session.getLocalCertificates();
        localCertificates = localCertificatesArray != null
                ? CertificateUtil.toList(localCertificatesArray)
                : Collections.<Certificate>emptyList();
        return new Handshake(tlsVersion, cipherSuite, peerCertificates, localCertificates);
    }

    public List<Certificate> getPeerCertificates(){
        return peerCertificates;
    }

    @Override
    public boolean equals(Object o){
        // This also returns false for null, since instanceof is false for null.
        if (!(o instanceof Handshake))return false;
        Handshake that = (Handshake) o;
        return CertificateUtil.equal(tlsVersion,that.tlsVersion)
                && cipherSuite.equals(that.cipherSuite)
                && peerCertificates.equals(that.peerCertificates)
                && localCertificates.equals(that.localCertificates);
    }

    @Override
    public int hashCode(){
        int result = 17;
        // Fold seeded with 17 and multiplied by 31 per field; only tlsVersion is null-checked, and
        // null maps to 0.
        result = 31 * result + (tlsVersion!=null?tlsVersion.hashCode():0);
        result = 31 * result + cipherSuite.hashCode();
        result = 31 * result + peerCertificates.hashCode();
        result = 31 * result + localCertificates.hashCode();
        return result;
    }

    public CipherSuite getCipherSuite() {
        return cipherSuite;
    }
}
