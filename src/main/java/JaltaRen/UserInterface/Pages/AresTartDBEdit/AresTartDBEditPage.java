/*
 * A Swing page for reading and writing single entries of the Tart database through its controller.
 * The user fills in three fields, key, value and index, by tapping them. Each tap opens the app's
 * on-screen keyboard, and the typed text is written back into that field. Read and Write join key
 * and index as "key,index", wait on the controller's asynchronous call, and send any failure to
 * the exception manager. The Monitor checkbox passes its state and the bare key to the controller,
 * while setKey, setValue and setIndex let other code fill the fields.
 */
package JaltaRen.UserInterface.Pages.AresTartDBEdit;

import FendaDex.IMercuryApp;
import FendaDex.IMercuryEventReturnStringDelegate;
import FendaDex.MercuryPageRoleEnum;

import JaltaRen.UserInterface.Components.AresControlBasePage;
import JaltaRen.UserInterface.Components.IExceptionManager;

import Shared.ArgumentHelper;
import Shared.Logger.ILogger;
import Shared.UiHelper;

import java.awt.event.MouseEvent;
import java.util.Timer;

public class AresTartDBEditPage extends AresControlBasePage<IAresTartDBEditPageController> implements IAresTartDBEditPage {

    /* ========== Constructor, Fields, and Infrastructure ========== */
    Timer _timer;
    private final ILogger logger;

    public AresTartDBEditPage(final IMercuryApp app,
            final IAresTartDBEditPageController controller,
            final IExceptionManager exceptionManager,
            final ILogger logger) {
        // The page is registered under the instrument-event logging role, with the given
        // controller and exception manager held by the base class.
        super(app, MercuryPageRoleEnum.LogInstrumentEvents, controller, exceptionManager);
        // The components are built before the logger is assigned. This works because the generated
        // layout code never logs; only the later event handlers do.
        this.initComponents();
        this.logger = ArgumentHelper.throwIfNull(logger, "logger");
        this.setTitle("Tart DB Edit");
    }

    /* ========== IBaseView ========== */
    @Override
    public void aboutToOpen() {
        // The superclass step runs first. The controller's preparation is then handed to
        // UiHelper.setSafely rather than called directly.
        super.aboutToOpen();
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                controller.getReadyForDisplay();
            }
        });
    }

    @Override
    public void aboutToRemove() {
        // Removing the page also closes it. A failing close is logged and swallowed so that
        // removal still completes.
        super.aboutToRemove();
        try {
            this.close();
        } catch (final Exception ex) {
            this.logger.error(ex);
        }
    }

    /* ========== IMercuryPage ========== */
    @Override
    public void setPageEnabled(final boolean enable) {
        // The two buttons and the three text fields are switched together, and the monitor
        // checkbox is not part of this group.
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                ReadTartDB.setEnabled(enable);
                WriteTartDB.setEnabled(enable);
                keyTextField.setEnabled(enable);
                valueTextField.setEnabled(enable);
                indexTextField.setEnabled(enable);
            }
        });
    }

    /*========== Designer Code ==========*/
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        jSeparator1 = new javax.swing.JSeparator();
        inputPanel = new javax.swing.JPanel();
        keyLB = new javax.swing.JLabel();
        valueLB = new javax.swing.JLabel();
        indexLB = new javax.swing.JLabel();
        keyTextField = new javax.swing.JTextField();
        valueTextField = new javax.swing.JTextField();
        indexTextField = new javax.swing.JTextField();
        ReadTartDB = new javax.swing.JButton();
        WriteTartDB = new javax.swing.JButton();
        monitorToggleButton = new javax.swing.JCheckBox();

        // Plain white background with absolute positioning; the only child is the input panel,
        // which is placed at fixed coordinates below.
        setBackground(new java.awt.Color(255, 255, 255));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        inputPanel.setBackground(new java.awt.Color(255, 255, 255));
        // The grid is requested as 3 rows by 2 columns, but when the row count is non-zero
        // GridLayout derives the columns from the component count. With the nine components added
        // below, that gives ceil(9/3) = 3 columns. The result is three rows: the labels Key, Value
        // and Index; then their text fields; then Read, Write and Monitor.
        inputPanel.setLayout(new java.awt.GridLayout(3, 2, 10, 10));

        keyLB.setFont(new java.awt.Font("Tahoma", 1, 24)); // NOI18N
        keyLB.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // The label text doubles as the title of the on-screen keyboard opened by the matching
        // field.
        keyLB.setText("Key");
        keyLB.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        keyLB.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        inputPanel.add(keyLB);

        valueLB.setFont(new java.awt.Font("Tahoma", 1, 24)); // NOI18N
        valueLB.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        valueLB.setText("Value");
        valueLB.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        valueLB.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        valueLB.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        inputPanel.add(valueLB);

        indexLB.setFont(new java.awt.Font("Tahoma", 1, 24)); // NOI18N
        indexLB.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        indexLB.setText("Index");
        indexLB.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        inputPanel.add(indexLB);

        keyTextField.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        // This prompt is real field text, not a hint, so pressing Read before editing sends it as
        // the key.
        keyTextField.setText("Enter Tart DB Key");
        // A mouse press, not keyboard focus, opens the on-screen keyboard for this field.
        keyTextField.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                keyTextFieldMousePressed(evt);
            }
        });
        inputPanel.add(keyTextField);

        valueTextField.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        valueTextField.setText("Enter Value");
        valueTextField.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                valueTextFieldMousePressed(evt);
            }
        });
        inputPanel.add(valueTextField);

        indexTextField.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        // The index defaults to "0", so a read with an untouched index uses "key,0".
        indexTextField.setText("0");
        indexTextField.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                indexTextFieldMousePressed(evt);
            }
        });
        inputPanel.add(indexTextField);

        ReadTartDB.setFont(new java.awt.Font("Tahoma", 1, 24)); // NOI18N
        ReadTartDB.setText("Read");
        ReadTartDB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ReadTartDBActionPerformed(evt);
            }
        });
        inputPanel.add(ReadTartDB);

        WriteTartDB.setFont(new java.awt.Font("Tahoma", 1, 24)); // NOI18N
        WriteTartDB.setText("Write");
        WriteTartDB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                WriteTartDBActionPerformed(evt);
            }
        });
        inputPanel.add(WriteTartDB);

        // The two images from the classpath resources give the checkbox an off look and an on
        // look.
        monitorToggleButton.setBackground(new java.awt.Color(255, 255, 255));
        monitorToggleButton.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        monitorToggleButton.setText("Monitor");
        monitorToggleButton.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        monitorToggleButton.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        monitorToggleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/off_new_sm.png"))); // NOI18N
        // Inside a GridLayout every cell gets the same size, so the grid cell decides the final
        // size, not this preferred size.
        monitorToggleButton.setPreferredSize(new java.awt.Dimension(29, 29));
        monitorToggleButton.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/on_new_sm.png"))); // NOI18N
        monitorToggleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                monitorToggleButtonActionPerformed(evt);
            }
        });
        inputPanel.add(monitorToggleButton);

        // The panel sits at x=100, y=50 and is 600 by 200 pixels. With 3 columns, 3 rows and
        // 10-pixel gaps, each cell is (600-20)/3 = 193 pixels wide and (200-20)/3 = 60 pixels
        // high.
        add(inputPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 50, 600, 200));

        inputPanel.getAccessibleContext().setAccessibleName("");
    }// </editor-fold>//GEN-END:initComponents

    private void ReadTartDBActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ReadTartDBActionPerformed
        // The fields are read inside the runnable passed to UiHelper.setSafely, not at the moment
        // the click happens.
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    final String tartKey = keyTextField.getText();
                    final String index = indexTextField.getText();
                    // Key and index are joined with a comma and no trimming. For example, key
                    // "ABC" and index "2" give "ABC,2", and a key with trailing spaces keeps them.
                    final String tartKeyWithIndex = String.format("%s,%s", tartKey, index);
                    logger.info("Reading from Tart DB Key with index: " + tartKeyWithIndex);

                    // Calling get() waits for the asynchronous read to finish. A failure therefore
                    // surfaces here and reaches the exception manager instead of being lost.
                    controller.readTartDatabaseAsync(tartKeyWithIndex).get();
                } catch (final Exception ex) {
                    exceptionManager.handleException(ex, "Reading tart value action failed");
                }
            }
        });
    }//GEN-LAST:event_ReadTartDBActionPerformed

    private void WriteTartDBActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_WriteTartDBActionPerformed
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                try {
                    final String tartKey = keyTextField.getText();
                    final String tartValue = valueTextField.getText();
                    final String index = indexTextField.getText();

                    // The key is built the same way as in Read, so reads and writes of one field
                    // in the UI address the same "key,index" string.
                    final String tartKeyWithIndex = String.format("%s,%s", tartKey, index);
                    logger.info(String.format("Writing Tart DB Key: %s, Value: %s", tartKeyWithIndex, tartValue));

                    // get() waits for the write to finish so that failures reach the catch block
                    // below.
                    controller.writeTartDatabaseAsync(tartKeyWithIndex, tartValue).get();

                } catch (final Exception ex) {
                    exceptionManager.handleException(ex, "Writing tart value action failed");
                }
            }
        });
    }//GEN-LAST:event_WriteTartDBActionPerformed

    private void monitorToggleButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_monitorToggleButtonActionPerformed
        try {
            // The checkbox state after the click is passed together with the key alone, without
            // the index. The call is made directly, not through UiHelper.setSafely, and its result
            // is not awaited, so only exceptions thrown by the call itself are caught.
            this.controller.monitorDatabaseAsync(
                    this.monitorToggleButton.isSelected(),
                    this.keyTextField.getText());
        } catch (final Exception ex) {
            this.exceptionManager.handleException(ex, "Monitor tart value action failed");
        }
    }//GEN-LAST:event_monitorToggleButtonActionPerformed

    private void keyTextFieldMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_keyTextFieldMousePressed
        UiHelper.setSafely(new Runnable() {

            @Override
            public void run() {
                logger.info("KeyActionPerformed");
                // The key label text serves as the keyboard's title, with an empty second
                // argument. The callback replaces the whole field with whatever text the keyboard
                // returns.
                getApp().showKeyboard(keyLB.getText(), "", new IMercuryEventReturnStringDelegate() {
                    @Override
                    public void setString(String text) {
                        keyTextField.setText(text);
                    }
                });
            }
        });
    }//GEN-LAST:event_keyTextFieldMousePressed

    private void indexTextFieldMousePressed(MouseEvent evt) {
        UiHelper.setSafely(new Runnable() {
            @Override
            public void run() {
                logger.info("IndexActionPerformed");
                // Same pattern as the key field; the text returned is not checked to be numeric
                // before it lands in the index field.
                getApp().showKeyboard(indexLB.getText(), "", new IMercuryEventReturnStringDelegate() {

                    @Override
                    public void setString(String text) {
                        indexTextField.setText(text);
                    }
                });
            }
        });
    }

    private void valueTextFieldMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_valueTextFieldMousePressed
        UiHelper.setSafely(new Runnable() {

            @Override
            public void run() {
                logger.info("ValueActionPerformed");
                // Same pattern as the key field, filling the value field with the keyboard's
                // returned text.
                getApp().showKeyboard(valueLB.getText(), "", new IMercuryEventReturnStringDelegate() {
                    @Override
                    public void setString(String text) {
                        valueTextField.setText(text);
                    }
                });
            }
        });
    }//GEN-LAST:event_valueTextFieldMousePressed

    @Override
    public void setKey(final String key) {
        // A null key becomes an empty string, and any other key is trimmed; for example, "  K1 "
        // becomes "K1". The same trimmed text is logged and then written through
        // UiHelper.setTextFieldTextSafely.
        String optionalKey = key == null ? "" : key.trim();
        logger.info("Setting key : " + optionalKey);
        UiHelper.setTextFieldTextSafely(keyTextField,
                optionalKey,
                logger);
    }

    @Override
    public void setValue(final String value) {
        // Null becomes an empty string and other values are trimmed, so a value that needs its
        // leading or trailing spaces cannot be set through this method.
        String optionalValue = value == null ? "" : value.trim();
        logger.info("Setting value : " + optionalValue);
        UiHelper.setTextFieldTextSafely(valueTextField,
                optionalValue,
                logger);
    }

    @Override
    public void setIndex(final String index) {
        // Null becomes an empty string and other input is trimmed. An empty index later joins into
        // a key such as "ABC," when Read or Write runs.
        String optionalIndex = index == null ? "" : index.trim();
        logger.info("Setting index : " + optionalIndex);
        UiHelper.setTextFieldTextSafely(indexTextField,
                optionalIndex,
                logger);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton ReadTartDB;
    /**
     * The generated field declarations stay in step with initComponents. Renaming one means
     * changing the code that builds it, plus every handler and setter that uses it.
     */
    private javax.swing.JButton WriteTartDB;
    private javax.swing.JLabel indexLB;
    private javax.swing.JTextField indexTextField;
    private javax.swing.JPanel inputPanel;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JLabel keyLB;
    private javax.swing.JTextField keyTextField;
    private javax.swing.JCheckBox monitorToggleButton;
    private javax.swing.JLabel valueLB;
    private javax.swing.JTextField valueTextField;
    // End of variables declaration//GEN-END:variables
}
