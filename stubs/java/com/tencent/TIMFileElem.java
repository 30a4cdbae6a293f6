// Stand-in for the Tencent IM SDK 2.x (not served by any registry): a file element. A file to send is named by its
// path and uploaded to the stand-in server when the message goes out; a received one is fetched by its uuid.
package com.tencent;

import org.json.JSONException;
import org.json.JSONObject;

public class TIMFileElem extends TIMElem {
    private String path;
    private String fileName;
    private String uuid = "";
    private long fileSize;

    public TIMFileElem() {
    }

    TIMFileElem(String uuid, String fileName, long fileSize) {
        this.uuid = uuid;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    public void setPath(String path) { this.path = path; }

    public String getPath() { return path; }

    public void setFileName(String fileName) { this.fileName = fileName; }

    public String getFileName() { return fileName; }

    public String getUuid() { return uuid; }

    public long getFileSize() { return fileSize; }

    /** Fetches the file's bytes from the server; the callback runs on the main thread. */
    public void getFile(TIMValueCallBack<byte[]> cb) {
        ImServer.download(uuid, cb);
    }

    @Override
    public TIMElemType getType() { return TIMElemType.File; }

    @Override
    JSONObject toJson() throws JSONException {
        if (uuid.isEmpty() && path != null) {
            byte[] data = ImServer.readFile(path);
            fileSize = data.length;
            uuid = ImServer.upload(data);
        }
        return new JSONObject().put("type", "File").put("uuid", uuid).put("fileName", fileName).put("fileSize", fileSize);
    }
}
