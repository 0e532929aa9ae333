// Stand-in for the AIHelp SDK's net.aihelp.ui.listener.OnAIHelpInitializedCallback (the served 4.2.6 doesn't fit the project).
package net.aihelp.ui.listener;

public interface OnAIHelpInitializedCallback {
    void onAIHelpInitialized();
}
