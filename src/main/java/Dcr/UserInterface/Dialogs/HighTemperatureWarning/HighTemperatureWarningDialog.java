/*
 * Builds the fixed 800 by 480 undecorated warning window and wires its two buttons to the
 * controller. The constructor first lets initComponents create and place every widget with
 * absolute bounds. It then styles and labels them with images, fonts, colors and localized
 * strings, installs mainPanel as the content layer, and finally asks the controller to get ready
 * for display. OK calls okAsync and the underlined link-style cancel calls cancelAsync, and
 * neither waits for the result. close closes the controller before disposing the window.
 */
package Dcr.UserInterface.Dialogs.HighTemperatureWarning;

import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.UserInterface.Dialogs.DialogHelper;
import Dcr.UserInterface.Dialogs.DialogViewBase;
import Dcr.UserInterface.Shared.ResourceManager.ILocalizer;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IStyleProvider;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;
import Dcr.UserInterface.Shared.UiHelper;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Insets;

/**
 * Dialog view that presents a high temperature warning to the user to obtain an assessment of the risk.
 */
public final class HighTemperatureWarningDialog
   extends DialogViewBase<IHighTemperatureWarningController>
   implements IHighTemperatureWarningDialog
{
   /**
    * Constructs the high temperature warning dialog
    * @param parent parent frame
    * @param isModal whether the dialog will be modal
    * @param controller controller
    * @param resourceManagerFactory resource manager factory
    * @param defaultCursor default cursor
    * @param logger logger
    */
   public HighTemperatureWarningDialog(
      Frame parent,
      boolean isModal,
      IHighTemperatureWarningController controller,
      IResourceManagerFactory resourceManagerFactory,
      Cursor defaultCursor,
      IDcrLogger logger
   )
   {
      // initComponents must run after super and before any styling, since the labels and buttons
      // used below are created there.
      super(parent, isModal, controller, resourceManagerFactory, defaultCursor, logger);

      initComponents();

      IStyleProvider style = getStyleProvider();
      ILocalizer localizer = getLocalizer();

      DialogHelper.setLabelIcon(backgroundImageLabel, IconId.DarkDialogBackground, getImageProvider());
      DialogHelper.setLabelIcon(iconImageLabel, IconId.HighTemperatureIcon, getImageProvider());
      DialogHelper.centerHorizontally(this, iconImageLabel);
      DialogHelper.setLabelIcon(insetImageLabel, IconId.WhiteInsetBackground, getImageProvider());

      headerLabel.setFont(style.getDialogHeaderFont());
      headerLabel.setForeground(style.getDialogHeaderFontColor());
      headerLabel.setHorizontalTextPosition(style.getDialogHeaderHorizontalTextPosition());
      headerLabel.setText(localizer.getString(LocalizedStringId.HighTemperatureWarningHeader));

      messageLabel.setFont(style.getDialogMessageFont());
      messageLabel.setForeground(style.getDialogMessageFontColor());
      messageLabel.setHorizontalTextPosition(style.getDialogMessageHorizontalTextPosition());
      messageLabel.setText(localizer.getString(LocalizedStringId.HighTemperatureWarningMessage));

      okButton.setFont(style.getDialogButtonFont());
      okButton.setForeground(style.getDialogButtonFontColor());
      okButton.setText(localizer.getString(LocalizedStringId.OkWord));
      okButton.setBackground(style.getDialogButtonGradientEndColor());

      // The cancel action is drawn as a text link with no border and no filled background. Its
      // text is the localized run-another-method phrase, so choosing that link is what reports
      // false to the controller.
      cancelButton.setBorder(null);
      cancelButton.setBorderPainted(false);
      cancelButton.setContentAreaFilled(false);
      // Assure the align 'left' button text.
      cancelButton.setMargin(new Insets(0, 0, 0, 0));
      cancelButton.setFont(style.getDialogLinkFont());
      cancelButton.setForeground(style.getDialogLinkFontColor());
      // String.format wraps the localized text in HTML underline tags; the underline is the only
      // visual cue, because the button paints no border or background.
      cancelButton.setText(
         String.format("<HTML><U>%s</U></HTML>",
            localizer.getString(LocalizedStringId.RunAnotherMethodPhrase)));

      // The panel becomes the content layer only after all styling. The controller is asked last,
      // once every widget it might update exists.
      setContentLayer(mainPanel);

      getController().getReadyForDisplay();
   }

   @Override
   public void setInputsEnable(boolean isEnable)
   {
      // Both buttons are switched together. The controller calls this with false while okAsync
      // runs and with true afterwards.
      UiHelper.setButtonEnabledSafely(okButton, isEnable, getLogger());
      UiHelper.setButtonEnabledSafely(cancelButton, isEnable, getLogger());
   }

   // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
   private void initComponents()
   {

      mainPanel = new javax.swing.JPanel();
      iconImageLabel = new javax.swing.JLabel();
      textPanel = new javax.swing.JPanel();
      headerLabel = new javax.swing.JLabel();
      messageLabel = new javax.swing.JLabel();
      okButton = new javax.swing.JButton();
      cancelButton = new javax.swing.JButton();
      insetImageLabel = new javax.swing.JLabel();
      backgroundImageLabel = new javax.swing.JLabel();

      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      setMaximumSize(new java.awt.Dimension(800, 480));
      setMinimumSize(new java.awt.Dimension(800, 480));
      setUndecorated(true);
      setResizable(false);
      getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

      mainPanel.setMaximumSize(new java.awt.Dimension(800, 480));
      mainPanel.setMinimumSize(new java.awt.Dimension(800, 480));
      mainPanel.setPreferredSize(new java.awt.Dimension(800, 480));
      // With no layout manager, every child of mainPanel is placed by the setBounds calls below,
      // in pixels within its 800 by 480 area.
      mainPanel.setLayout(null);

      iconImageLabel.setBackground(new java.awt.Color(255, 204, 255));
      iconImageLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      iconImageLabel.setText("icon");
      iconImageLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      iconImageLabel.setOpaque(true);
      // Swing paints earlier-added children on top. The icon, text and buttons added first
      // therefore sit above the inset and background images added last.
      mainPanel.add(iconImageLabel);
      iconImageLabel.setBounds(348, 108, 56, 56);

      textPanel.setOpaque(false);
      textPanel.setLayout(null);

      headerLabel.setBackground(new java.awt.Color(204, 255, 204));
      headerLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      headerLabel.setText("warning header");
      headerLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      textPanel.add(headerLabel);
      // Bounds inside textPanel are relative to it. The header at y 0 and the message at y 40 land
      // at y 180 and 220 in mainPanel, and both span the panel's 656-pixel width.
      headerLabel.setBounds(0, 0, 656, 25);

      messageLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      messageLabel.setText("message");
      textPanel.add(messageLabel);
      messageLabel.setBounds(0, 40, 656, 25);

      mainPanel.add(textPanel);
      // The text panel spans x 72 to 728 (72 + 656), the same left and right edges the cancel and
      // OK buttons use below.
      textPanel.setBounds(72, 180, 656, 130);

      okButton.setText("Ok");
      okButton.addActionListener(new java.awt.event.ActionListener()
      {
         @Override
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            okButtonActionPerformed(evt);
         }
      });
      mainPanel.add(okButton);
      // OK ends at x 728 (608 + 120), in line with the text panel's right edge. Cancel starts at x
      // 72, its left edge, and both buttons sit at y 331.
      okButton.setBounds(608, 331, 120, 48);

      cancelButton.setText("Cancel");
      // Together with the zero margin set in the constructor, LEADING alignment keeps the link
      // text at the button's left edge.
      cancelButton.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
      cancelButton.addActionListener(new java.awt.event.ActionListener()
      {
         @Override
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            cancelButtonActionPerformed(evt);
         }
      });
      mainPanel.add(cancelButton);
      cancelButton.setBounds(72, 331, 250, 48);

      insetImageLabel.setBackground(new java.awt.Color(255, 255, 255));
      insetImageLabel.setText("inset background image");
      insetImageLabel.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
      insetImageLabel.setOpaque(true);
      insetImageLabel.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
      mainPanel.add(insetImageLabel);
      // The inset leaves a 24-pixel border on each side (24 + 752 + 24 = 800) and spans y 70 to
      // 410 above the full-size background.
      insetImageLabel.setBounds(24, 70, 752, 340);

      backgroundImageLabel.setBackground(new java.awt.Color(255, 255, 204));
      backgroundImageLabel.setText("background image");
      backgroundImageLabel.setOpaque(true);
      mainPanel.add(backgroundImageLabel);
      backgroundImageLabel.setBounds(0, 0, 800, 480);

      // Width and height of -1 make the content pane use mainPanel's preferred 800 by 480 size,
      // which pack then applies to the window.
      getContentPane().add(mainPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));

      pack();
   }// </editor-fold>//GEN-END:initComponents

   private void okButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_okButtonActionPerformed
   {//GEN-HEADEREND:event_okButtonActionPerformed
      // The controller call only queues work and returns, and its Future is ignored. Only
      // exceptions thrown before the task is queued reach this log; failures inside the task are
      // handled by the controller.
      try
      {
         getController().okAsync();
      }
      catch (Exception ex)
      {
         getLogger().error(ex);
      }
   }//GEN-LAST:event_okButtonActionPerformed

   private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cancelButtonActionPerformed
   {//GEN-HEADEREND:event_cancelButtonActionPerformed
      try
      {
         getController().cancelAsync();
      }
      catch (Exception ex)
      {
         getLogger().error(ex);
      }
   }//GEN-LAST:event_cancelButtonActionPerformed
   // Variables declaration - do not modify//GEN-BEGIN:variables
   private javax.swing.JLabel backgroundImageLabel;
   private javax.swing.JButton cancelButton;
   private javax.swing.JLabel headerLabel;
   private javax.swing.JLabel iconImageLabel;
   private javax.swing.JLabel insetImageLabel;
   private javax.swing.JPanel mainPanel;
   private javax.swing.JLabel messageLabel;
   private javax.swing.JButton okButton;
   private javax.swing.JPanel textPanel;
   // End of variables declaration//GEN-END:variables

   private volatile boolean closed = false;
   private volatile boolean isClosing = false;
   private final Object synchronizer = new Object();

   /**
    * The first call through synchronizer closes the controller and then disposes the window. The
    * finally marks the dialog closed even if either step throws, so later calls return without
    * retrying.
    */
   @Override
   public void close()
      throws Exception
   {
      synchronized (this.synchronizer)
      {
         if (this.closed || this.isClosing)
         {
            return;
         }

         this.isClosing = true;

         try
         {
            getController().close();
            dispose();
         }
         finally
         {
            this.closed = true;
            this.isClosing = false;
         }
      }
   }
}
