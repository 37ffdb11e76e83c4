/*
 * Runs the policy file copy on whatever thread executes it, through PolicyManager's shared
 * instance.
 */
package app.startup;

/**
 * Starts the policy file copy through the shared PolicyManager instance.
 */
public final class PolicyCopyRunnable implements Runnable {
  public final AppConfig appConfig;

  @Override
  public final void run() {
    PolicyManager.instance.copyPolicyFiles();
  }

  public PolicyCopyRunnable(AppConfig appConfig) {
    this.appConfig = appConfig;
  }
}
