package Dcr.UserInterface.Dialogs.Keyboard;

import Dcr.Shared.IRunnableWithParameter;

/**
 * On-screen keyboard for entering one line of text.
 */
public interface IKeyboardDialog extends AutoCloseable {

    /**
     * Shows the keyboard with the title and the initial text (null gives an empty field). OK hands the text to
     * accepted; Cancel closes without calling it.
     */
    void showPage(String title, String initialText, IRunnableWithParameter<String> accepted);
}
