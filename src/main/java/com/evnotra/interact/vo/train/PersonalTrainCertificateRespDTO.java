/*
 * Holds one training certificate's id, name and release timestamp for a response.
 */
package com.evnotra.interact.vo.train;

import java.util.Date;

import java.io.Serializable;

public class PersonalTrainCertificateRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long certificateId;
    private String certificateName;
    /**
     * The underscore carries into the accessors, so the bean property is release_time; the getter
     * returns the stored Date itself, so changing it changes this object.
     */
    private Date release_time;
    public long getCertificateId() { return certificateId; }
    public void setCertificateId(long certificateId) { this.certificateId = certificateId; }
    public String getCertificateName() { return certificateName; }
    public void setCertificateName(String certificateName) { this.certificateName = certificateName; }
    public Date getRelease_time() { return release_time; }
    public void setRelease_time(Date release_time) { this.release_time = release_time; }
}
