/*
 * Bundles three release ids and a numeric type as a Serializable bean whose accessors copy values
 * straight through with no checks.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class QrcodeAnalysisVO implements Serializable {

	/**
	 * Pinned explicitly, so Java serialization uses this id instead of one computed from the class
	 * shape.
	 */
	private static final long serialVersionUID = 1L;
	
	private long releaseId;
	private long releasePaperId;
	private long releaseStudentId;
	private long type;
	public long getType() {
		return type;
	}
	public void setType(long type) {
		this.type = type;
	}
	public long getReleasePaperId() {
		return releasePaperId;
	}
	public void setReleasePaperId(long releasePaperId) {
		this.releasePaperId = releasePaperId;
	}
	public long getReleaseStudentId() {
		return releaseStudentId;
	}
	public long getReleaseId() {
		return releaseId;
	}
	public void setReleaseId(long releaseId) {
		this.releaseId = releaseId;
	}
	public void setReleaseStudentId(long releaseStudentId) {
		this.releaseStudentId = releaseStudentId;
	}
}
