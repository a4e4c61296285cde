/*
 * Shows an update prompt with the new version and its notes, downloads the APK through
 * UpdateManager and hands the file to its installer. onCreate sets the layout, makes the dialog
 * non-cancelable and calls initViews. initViews binds the views, clears an old download under
 * external storage, picks the target file and wires the two buttons. Pressing update hides the
 * buttons, shows the progress bar and runs startDownload, whose callback updates the percentage.
 * On a download or install error the buttons come back so the user can try again.
 */
package app.agreement.dialog;

import app.update.UpdateManager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mc.clean.files.util.ToastUtils;
import com.mc.clear.files.R;

import java.io.File;

public class UpdateDialog extends Dialog {
    public Activity activity;
    public TextView btnUpdate;
    public TextView btnNoUpdate;
    public ProgressBar progressBar;
    public String version;
    public String description;
    /**
     * Only the exact string "false" shows the not-now button; null or any other value hides it,
     * leaving update as the only way out, since the dialog is non-cancelable.
     */
    public String noUpdateFlag;
    /**
     * Stays null unless external storage is mounted when initViews runs; the update button checks
     * this before startDownload uses it.
     */
    public File apkFile = null;
    public LinearLayout llButtons;
    public TextView tvMessage;
    public String downloadUrl;

    public UpdateDialog(Activity activity, String newVersion, String description, String downloadUrl,
                        String noUpdateFlag) {
        super(activity, R.style.UpdateDialog);
        this.activity = activity;
        this.version = newVersion;
        this.description = description;
        this.noUpdateFlag = noUpdateFlag;
        this.downloadUrl = downloadUrl;
    }

    /**
     * Deletes depth-first, removing children before their directory, because a directory must be
     * empty to be deleted. A null listing or an empty one deletes the directory at once. A path
     * that is neither a file nor a directory is left alone, and delete results are ignored.
     */
    public void deleteRecursive(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (File childFile : childFiles) {
                deleteRecursive(childFile);
            }
            file.delete();
        }
    }

    /**
     * Needs initViews to have run, since apkFile, tvMessage and progressBar are used here; the
     * manager is configured in one builder chain and then download() starts the transfer.
     */
    public void startDownload() {
        final UpdateManager manager =
                UpdateManager.getInstance(activity)
                        .setDownloadUrl(downloadUrl)
                        .setApkPath(apkFile.getAbsolutePath())
                        .setUpdateListener(new UpdateManager.UpdateCallback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onProgress(long total, long current) {
                                // The percentage is current*100/total in long arithmetic before
                                // the int cast; for example, 500000 of 2000000 bytes gives 25 for
                                // both the text and the bar.
                                tvMessage.setText("升级中(" + (int) ((current * 100) / total) + "%)");
                                progressBar.setProgress((int) ((current * 100) / total));
                            }

                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFinish(String apkPath) {
                                // Forces the display to 100 before installing, whatever the last
                                // progress event reported.
                                tvMessage.setText("升级中(100%)");
                                progressBar.setProgress(100);
                                UpdateManager.installApk(activity, apkPath, new UpdateManager.InstallCallback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        System.out.println("错误信息: " + e.getMessage());
                                        ToastUtils.showShort("安装失败");
                                        // Hiding the bar and showing the buttons again lets the
                                        // user retry or, when allowed, dismiss.
                                        progressBar.setVisibility(View.GONE);
                                        llButtons.setVisibility(View.VISIBLE);
                                    }
                                });

                            }

                            @Override
                            public void onError(Exception e) {
                                progressBar.setVisibility(View.GONE);
                                llButtons.setVisibility(View.VISIBLE);
                            }
                        });
        manager.download();
    }

    public final void initViews() {
        btnUpdate = findViewById(R.id.bt_update); // 立即更新按钮
        btnNoUpdate = findViewById(R.id.bt_noupdate); // 暂不更新按钮
        TextView tvNewVersion = findViewById(R.id.tv_new_version); // 最新版本号
        TextView tvNewDescription = findViewById(R.id.tv_new_description); // 最新版本更新的内容
        tvMessage = findViewById(R.id.tv_updatedialog_msg); // 升级进度!!!显示的内容
        progressBar = findViewById(R.id.number_progress_bar); // 进度条
        llButtons = findViewById(R.id.ll_button);
        tvNewVersion.setText("V" + version);
        tvNewDescription.setText(description);
        // 暂不更新按钮被点击后,关闭弹窗
        btnNoUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The APK name is the URL's last segment: for .../dir/app.apk, lastIndexOf finds the slash
        // before app.apk and substring yields app.apk; a URL with no slash gives -1, so the whole
        // URL is used.
        int startIndex = downloadUrl.lastIndexOf("/");
        String apkName = downloadUrl.substring(startIndex + 1, downloadUrl.length());
        // Removes that name under the xiya folder of external storage, recursively if it is a
        // directory.
        deleteRecursive(
                new File(Environment.getExternalStorageDirectory() + "/xiya/" + apkName));
        // The download target is in the app files directory but is set only when external storage
        // reports MEDIA_MOUNTED; otherwise a toast warns and apkFile stays null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = activity.getFilesDir().getAbsolutePath() + "/xiya/xiya.apk";
            apkFile = new File(path);
        } else {
            ToastUtils.showShort("SDCard不存在或者写保护");
        }
        if ("false".equals(noUpdateFlag)) {
            btnNoUpdate.setVisibility(View.VISIBLE);
        } else {
            btnNoUpdate.setVisibility(View.GONE);
        }
        // 立刻更新按钮被点击后,从服务器下载新版本,并进行安装
        btnUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Covers the unmounted case, where startDownload would fail on apkFile.
                if (apkFile == null) {
                    ToastUtils.showShort("SDCard不存在或者写保护");
                    return;
                }
                ToastUtils.showShort("开始下载");
                progressBar.setVisibility(View.VISIBLE);
                llButtons.setVisibility(View.GONE);
                startDownload();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dialog_new_version); // 自定义界面
        setCancelable(false); // 设定不响应用户返回
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置背景
        initViews();
    }
}
