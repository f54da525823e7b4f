/*
 * Holds the fields parsed from the upload-signature response; FileGetSign reads only sign.
 */
package com.dortefen.mobile.base.app.file.sigin;

public class SignModel {
	public String sign;

	public String expire;

	public String errCode;

    public String path;
    
    public String timestamp;
    
    public String bucketName;

}
