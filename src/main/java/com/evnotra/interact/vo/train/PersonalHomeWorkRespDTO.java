/*
 * Describes one homework file: its name and size, a PDF link and a return link, and two integer
 * codes for type and status, all passed through unchanged.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class PersonalHomeWorkRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String fileName;
    /**
     * Size is kept as text, so any unit or formatting comes from whoever sets it.
     */
    private String size;
    private String pdfUrl;
    private String returnUrl;
    private int type;
    private int status;
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getSize() { return size; }
    public void setSize(String size) { this.size = size; }
    public String getPdfUrl() { return pdfUrl; }
    public void setPdfUrl(String pdfUrl) { this.pdfUrl = pdfUrl; }
    public String getReturnUrl() { return returnUrl; }
    public void setReturnUrl(String returnUrl) { this.returnUrl = returnUrl; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
