/*
 * Copies the privacy policy and user agreement from bundled assets into app storage.
 * copyPolicyFiles hands PolicyAssetCopyTask to the shared UseCaseHandler. For each document, the
 * task reads the asset, decrypts it with CipherUtils and writes it to the path from
 * getPrivacyPolicyPath or getUserAgreementPath. Existing files are kept, so repeated calls only
 * fill in files that are missing.
 */
package app.startup;

import android.content.Context;

import com.jm.wallpaper.meet.MeetApp;

import app.usecase.MainThreadExecutor;
import app.usecase.UseCase;
import app.usecase.UseCaseHandler;

import app.util.CipherUtils;
import app.util.FileUtils;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PolicyManager {
    public static final PolicyManager instance;
    public static final PolicyManager Companion = null;
    public static final String TAG = PolicyManager.class.getSimpleName();

    static {
        instance = Holder.instance;
    }

    public PolicyManager(DefaultConstructorMarker marker) {
    }

    public final void copyPolicyFiles() {
        // Creates the shared handler on first use, with a MainThreadExecutor, when nothing else
        // has set it.
        if (UseCaseHandler.instance == null) {
            UseCaseHandler.instance = new UseCaseHandler(new MainThreadExecutor(), null);
        }

        // Request values and callback are both null, so the caller gets no result and cannot tell
        // whether either copy succeeded.
        UseCaseHandler.instance.execute(
                new PolicyManager.PolicyAssetCopyTask(),
                null,
                null
        );
    }

    public PolicyManager() {
    }

    /**
     * Both path helpers pass a relative name to FileUtils.getEncryptFilePath, and the task checks
     * and writes that same path. If a name changes, the new path does not exist yet, so the file
     * is copied again.
     */
    public static final String getPrivacyPolicyPath(Context context) {
        return FileUtils.getEncryptFilePath(context, "privacy_policy/privacy_policy_file_v2.html");
    }


    public static final String getUserAgreementPath(Context context) {
        return FileUtils.getEncryptFilePath(context, "user_agreement/user_agreement_file_v2.html");
    }

    public static final class PolicyAssetCopyTask extends UseCase<UseCase.RequestValues, UseCase.ResponseValues> {
        @Override
        public void run(UseCase.RequestValues requestValues) {
            MeetApp context = MeetApp.instance;
            // With no application instance, the task does nothing and both files stay uncopied.
            if (context != null) {
                String privacyPolicyPath = PolicyManager.getPrivacyPolicyPath(context);
                // Each document is checked and copied in its own try block, so a failure on the
                // privacy policy does not stop the user agreement copy.
                if (!new File(privacyPolicyPath).exists()) {
                    try {
                        byte[] fileData = FileUtils.readAssetFile(context, "html/p_p_f_v2.html");
                        FileUtils.writeFile(CipherUtils.decrypt(fileData), PolicyManager.getPrivacyPolicyPath(context));
                    } catch (Exception e) {
                        // The file stays missing if the asset cannot be copied.
                    }
                }
                String userAgreementPath = PolicyManager.getUserAgreementPath(context);
                if (!new File(userAgreementPath).exists()) {
                    try {
                        byte[] fileData = FileUtils.readAssetFile(context, "html/u_a_f_v2.html");
                        FileUtils.writeFile(CipherUtils.decrypt(fileData), PolicyManager.getUserAgreementPath(context));
                    } catch (Exception e) {
                        // The file stays missing if the asset cannot be copied.
                    }
                }
            }
        }
    }

    public static final class Holder {
        public static final Holder Companion = null;
        public static final PolicyManager instance = new PolicyManager(null);
    }
}
