/*
 * Wraps an instant message whose first element is a file and renders it as a chat bubble showing a
 * type icon, the file name and, for received files, whether a local copy exists. Clicking the
 * bubble either opens that copy or calls downFile, which fetches the bytes, writes them to the
 * Downloads directory, renames them to the name_uuid form that getSaveName builds, and opens the
 * file. The fields bar and isOpenFile are shared between the wait dialog and the download
 * callback. Canceling the dialog clears isOpenFile, so a download that finishes later is kept but
 * not opened. save fetches the same bytes but keeps the plain file name.
 */
package com.tencent.qcloud.timchat.model;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravavik.yuntongxin.MyApplication;
import com.tencent.TIMFileElem;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;
import com.tencent.qcloud.timchat.utils.FileOpenUtil;
import com.tencent.qcloud.timchat.utils.FileUtil;
import com.tencent.qcloud.timchat.utils.IMUtils;
import com.tencent.qcloud.timchat.utils.YTXResource;
import com.tencent.qcloud.timchat.view.CommonWaitDialog;

import java.io.File;

public class FileMessage extends Message {

    private CommonWaitDialog bar;
    boolean isOpenFile = false;
    public FileMessage(TIMMessage message){
        this.message = message;
    }

    public FileMessage(String filePath){
        message = new TIMMessage();
        //添加文件内容
        TIMFileElem elem = new TIMFileElem();
        elem.setPath(filePath);
        // The name is everything after the last slash, so "/sdcard/a/report.pdf" gives
        // "report.pdf". A path with no slash gives lastIndexOf -1, plus 1 is 0, so the whole path
        // is kept.
        String filename= filePath.substring(filePath.lastIndexOf("/")+1);
        elem.setFileName(filename);
        message.addElement(elem);
    }


    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        // Assumes element 0 is a TIMFileElem; any other element type makes this cast throw
        // ClassCastException.
        final TIMFileElem e = (TIMFileElem) message.getElement(0);
        View convertView = View.inflate(context, YTXResource.getIdByName(MyApplication.getContext(),"layout", "file_message"), null);
        ImageView ivFileLogo = (ImageView) convertView.findViewById(YTXResource.getIdByName(context, "id", "iv_logo"));
        TextView tvName = (TextView) convertView.findViewById(YTXResource.getIdByName(context, "id", "tv_name"));
        TextView tvStatus = (TextView) convertView.findViewById(YTXResource.getIdByName(context, "id", "tv_status"));
        // Sent messages get white text and received ones get black, applied to both the name and
        // the status line.
        int textColor = context.getResources().getColor(isSelf() ? YTXResource.getIdByName(context, "color", "white") : YTXResource.getIdByName(context, "color", "black"));
        tvName.setTextColor(textColor);
        tvStatus.setTextColor(textColor);

        // Besides the icon and labels, this call also attaches the click handler that opens or
        // downloads the file.
        setFileThumbnail(context,e,ivFileLogo,tvName,tvStatus,convertView);

        getBubbleView(viewHolder).addView(convertView);
        showStatus(viewHolder);
    }


    @SuppressLint("DefaultLocale")
    public void setFileThumbnail(final Context con, final TIMFileElem e, ImageView ivFileLogo, TextView tvName, final TextView tvStatus, View convertView) {
        // The status view's context is captured for the click handler's open and download calls,
        // while con is used only for resource lookups.
        final Context context=tvStatus.getContext();
        final String fileName=e.getFileName();
        Log.e("setFileThumbnail","fileName="+fileName);
        // Matches ".apk" anywhere in the name, in all-lower or all-upper case only. So
        // "tool.apk.txt" gets the launcher icon, while "tool.Apk" falls through to the extension
        // checks and keeps icon_file_other.
        if(fileName.contains(".apk")||fileName.contains(".APK")){
            int idFileThumbnail = YTXResource.getIdByName(con, "drawable", "ic_launcher");
            ivFileLogo.setBackgroundResource(idFileThumbnail);
            tvName.setText(fileName);
        }else {
            int idFileThumbnail = YTXResource.getIdByName(con, "drawable", "icon_file_other");
            // With no dot, lastIndexOf is -1 and the whole name becomes the extension: "README"
            // becomes "readme", which matches nothing and keeps the generic icon.
            String typeName = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
            Log.e("setFileThumbnail", "typeName=" + typeName);
            // These are substring tests on the lower-cased extension, checked in this order so
            // the first hit wins: "report.docx" matches "doc". Names matching nothing keep
            // icon_file_other.
            if (typeName.contains("doc") || typeName.contains("docx") || typeName.contains("wps") || typeName.contains("rtf")) {

                idFileThumbnail= YTXResource.getIdByName(con, "drawable", "icon_file_word");

            } else if (typeName.contains("xls") || typeName.contains("xlt") || typeName.contains("xlsx") || typeName.contains("xlsm")) {

                idFileThumbnail= YTXResource.getIdByName(con, "drawable", "icon_file_excel");

            } else if (typeName.contains("ppt")) {

                idFileThumbnail= YTXResource.getIdByName(con, "drawable", "icon_file_ppt");

            } else if (typeName.contains("pdf")) {

                idFileThumbnail= YTXResource.getIdByName(con, "drawable", "icon_file_pdf");

            } else if (typeName.contains("txt")) {

                idFileThumbnail= YTXResource.getIdByName(con, "drawable", "icon_file_txt");

            } else if (typeName.contains("3gp") || typeName.contains("mp4")) {

                idFileThumbnail= YTXResource.getIdByName(con, "drawable", "icon_file_vedio");

            }
            ivFileLogo.setBackgroundResource(idFileThumbnail);
            tvName.setText(fileName);
            }
        if(isSelf()){
            // INVISIBLE rather than GONE, so the status line keeps its space in the bubble for the
            // sender's own files.
            tvStatus.setVisibility(View.INVISIBLE);
        }else {
            // A received file counts as downloaded only if its name_uuid copy is in Downloads. A
            // copy written by save under the plain name is not detected here.
            final String saveName = getSaveName(fileName, e.getUuid());
            Log.e("setFileThumbnail","saveName="+saveName);
            if (FileUtil.isFileExist(saveName, Environment.DIRECTORY_DOWNLOADS)) {
                tvStatus.setText("已下载");
            } else {
                tvStatus.setText("未下载");
            }
        }
        convertView.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // The name and existence check are repeated at click time, so a download that
                // completed after the bubble was drawn is opened rather than fetched again.
                String saveName = getSaveName(fileName, e.getUuid());
                if (FileUtil.isFileExist(saveName, Environment.DIRECTORY_DOWNLOADS)) {
                    String filePath=FileUtil.getDownFilePath(saveName, Environment.DIRECTORY_DOWNLOADS);
                    openFile(filePath,context);
                } else {
                    // tvStatus is passed along so the download callback can switch the label to
                    // downloaded.
                    downFile(context,tvStatus);
                }
            }
        });
    }

    private void openFile(String filePath,Context con){
        try{
            // A null intent shows a toast; any exception from startActivity, such as no app
            // handling the type, shows the same toast.
            Intent intentFile = FileOpenUtil.openFile(filePath);
            if (intentFile != null) {
                con.startActivity(intentFile);
            } else {
                IMUtils.showToast("打开文件失败", con);
            }
        }catch (Exception e){
            IMUtils.showToast("打开文件失败", con);
        }

    }

    /**
     * Inserts "_" plus the uuid before the last dot, so files with the same name from different
     * messages do not collide. For example, "report.final.pdf" with uuid "u1" gives
     * "report.final_u1.pdf", "README" gives "README_u1", and ".bashrc" gives "_u1.bashrc".
     */
    private String getSaveName(String fileName,String uuid){
        String saveName;
        if(fileName.contains(".")){
            int indexSplit = fileName.lastIndexOf(".");
            saveName = fileName.substring(0, indexSplit) + "_" + uuid + fileName.substring(indexSplit, fileName.length());
        }else{
            saveName = fileName + "_" + uuid;
        }
        return saveName;
    }

    private void startLoginWaitDialog(Context con) {
        // Set before the dialog exists, so a download opens its file unless the dialog is canceled
        // before the bytes arrive.
        isOpenFile=true;
        // The first call builds a cancelable dialog whose cancel listener clears isOpenFile. If a
        // dialog is still held, its animation is restarted instead of building another.
        if (bar == null) {
            bar = new CommonWaitDialog(con,"正在同步文件");
            bar.getDialog().setCancelable(true);
            bar.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    isOpenFile=false;
                }
            });
        } else {
           bar.startAnimation();
        }
    }

    /**
     * Does nothing when no dialog is held. Dropping the reference means the next download builds a
     * fresh dialog with its own cancel listener.
     */
    private void closeWaitDialog() {
        if (bar!=null) {
            bar.clearAnimation();
            bar = null;
        }
    }

    public void downFile( final Context con,final TextView tvStatus) {
        // The dialog is started before the fetch so that isOpenFile is true while the callback is
        // pending.
        startLoginWaitDialog(con);
        if(message!=null) {
            final TIMFileElem e = (TIMFileElem) message.getElement(0);
            e.getFile(new TIMValueCallBack<byte[]>() {
                @Override
                public void onError(int code, String desc) {
                    Log.e("Message", "getFile failed. code: " + code + " errmsg: " + desc);
                    // On failure the dialog is closed and a save_fail toast is shown; the status
                    // label is left unchanged.
                    closeWaitDialog();
                    Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(YTXResource.getIdByName(MyApplication.getContext(), "string", "save_fail")), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(byte[] bytes) {
                        // Keeps only the last slash-separated segment of the stored name; a name
                        // without a slash stays whole.
                        String[] str = e.getFileName().split("/");
                        final String filename = str[str.length - 1];
                    Log.e("downFile","getFileName="+e.getFileName());
                    Log.e("downFile","filename="+filename);
                    // A null result from createFile is treated as a failed write and leads to the
                    // save_fail branch below.
                    final File mFile = FileUtil.createFile(bytes, filename, Environment.DIRECTORY_DOWNLOADS);
                    if (mFile != null) {
                        tvStatus.setText("已下载");
                        // Only the last path segment is renamed; if renaming fails the file is
                        // opened under its plain name.
                        File renamed = new File(mFile.getParentFile(), getSaveName(filename, e.getUuid()));
                        String newName = mFile.renameTo(renamed) ? renamed.getAbsolutePath() : mFile.getAbsolutePath();
                        Log.e("downFile","newName="+newName);
                        // isOpenFile is false here only if the wait dialog was canceled during the
                        // fetch; in that case the file stays saved but unopened.
                        if(isOpenFile){
                            openFile(newName,con);
                        }
                        // Closed after the open attempt in either case, so the next click starts
                        // with no dialog held.
                        closeWaitDialog();
                    } else {
                        closeWaitDialog();
                        Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(YTXResource.getIdByName(MyApplication.getContext(), "string", "save_fail")), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }



    @Override
    public String getSummary() {
        // The chat-list summary is the fixed summary_file string resource, not the file name.
        return MyApplication.getContext().getString(YTXResource.getIdByName(MyApplication.getContext(), "string", "summary_file"));
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public void save() {
        // Unlike downFile, there is no wait dialog and no rename. On success a toast shows the
        // absolute path of the plain-named file, and on error the failure is only logged.
        if(message!=null) {
            final TIMFileElem e = (TIMFileElem) message.getElement(0);
            e.getFile(new TIMValueCallBack<byte[]>() {
                @Override
                public void onError(int code, String desc) {
                    Log.e("Message", "getFile failed. code: " + code + " errmsg: " + desc);
                }

                @Override
                public void onSuccess(byte[] bytes) {
                    String[] str = e.getFileName().split("/");
                    final String filename = str[str.length - 1];
                    final File mFile = FileUtil.createFile(bytes, filename, Environment.DIRECTORY_DOWNLOADS);
                    if (mFile != null) {
                        Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(YTXResource.getIdByName(MyApplication.getContext(), "string", "save_succ")) + "path : " + mFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(YTXResource.getIdByName(MyApplication.getContext(), "string", "save_fail")), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

}
