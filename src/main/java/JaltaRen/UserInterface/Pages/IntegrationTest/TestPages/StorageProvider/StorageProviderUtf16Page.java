/*
 * Reads a whole file as UTF-16 text through a LocalFileStorageProvider and shows the text, or the
 * error, in a read-only text area. initComponents builds the form once, from the no-argument
 * constructor. The two-argument constructor chains to that constructor and then stores its
 * collaborators. Clicking Load runs loadButtonActionPerformed. It takes the path from the text
 * field, waits for the asynchronous read to finish, and writes into resultTextArea the text, a
 * formatted error code and detail, or an exception message.
 */
package JaltaRen.UserInterface.Pages.IntegrationTest.TestPages.StorageProvider;

import JaltaRen.IFirstAres;

import Shared.Communication.Shared.DetailedError;
import Shared.Logger.ILogger;
import Shared.StorageProvider.IStorageProvider;
import Shared.StorageProvider.LocalFileStorageProvider;
import Shared.StorageProvider.StorageProviderReadAllTextAsyncResponse;
import Shared.UiHelper;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Future;

public class StorageProviderUtf16Page  extends javax.swing.JPanel {

    /**
     * Creates new form StorageProviderUtf16Page
     */
    public StorageProviderUtf16Page() {
        initComponents();
    }

    /**
     * Chains to the no-argument constructor first, so the components exist before the fields are
     * set. A page built with the no-argument constructor keeps firstAres and logger null, and that
     * null logger is what gets passed to UiHelper.
     */
    public StorageProviderUtf16Page(IFirstAres firstAres, ILogger logger) {

        this();

        this.firstAres = firstAres;
        this.logger = logger;
    }

    private IFirstAres firstAres;
    private ILogger logger;

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        inputPanel = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        loadButton = new javax.swing.JButton();
        filePathTextField = new javax.swing.JTextField();
        resultPanel = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        resultTextArea = new javax.swing.JTextArea();

        // Minimum and maximum are both 800 by 480, so a parent layout that honours these limits
        // gives the page exactly that size.
        setMaximumSize(new java.awt.Dimension(800, 480));
        setMinimumSize(new java.awt.Dimension(800, 480));
        setLayout(new java.awt.BorderLayout());

        jLabel3.setText("File Path:");

        loadButton.setText("Load");
        loadButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        filePathTextField.setText("/home/pi/FendaDex/ARES_EN.STR");

        javax.swing.GroupLayout inputPanelLayout = new javax.swing.GroupLayout(inputPanel);
        inputPanel.setLayout(inputPanelLayout);
        // Horizontally the row is a 20 px gap, the label, an unrelated-component gap, the path
        // field held at 419 px, an 18 px gap, the button, and the container's trailing gap.
        inputPanelLayout.setHorizontalGroup(
            inputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(inputPanelLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(jLabel3)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(filePathTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 419, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(loadButton)
                .addContainerGap())
        );
        inputPanelLayout.setVerticalGroup(
            inputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(inputPanelLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(inputPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(loadButton)
                    .addComponent(jLabel3)
                    .addComponent(filePathTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                )
        );

        // The input row sits at the top. The result panel added at CENTER takes all remaining
        // space, so the text area grows past its 5-row, 20-column preferred size.
        add(inputPanel, java.awt.BorderLayout.PAGE_START);

        resultPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4));
        resultPanel.setLayout(new java.awt.BorderLayout());

        resultTextArea.setEditable(false);
        resultTextArea.setBackground(new java.awt.Color(240, 240, 240));
        resultTextArea.setColumns(20);
        resultTextArea.setRows(5);
        jScrollPane2.setViewportView(resultTextArea);

        resultPanel.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        add(resultPanel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void loadButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try
        {
            // The wait cursor appears before the blocking read. The finally block restores the
            // default cursor after success, after the early return on an error response, and after
            // an exception.
            setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

            String filePath = filePathTextField.getText();

            IStorageProvider storageProvider = new LocalFileStorageProvider();
            // 60 * 1000L evaluates to 60000 in long arithmetic. future.get() then blocks the Swing
            // event thread that delivered the click until the read completes.
            Future<StorageProviderReadAllTextAsyncResponse> future  = storageProvider.readAllTextAsync(filePath, StandardCharsets.UTF_16, 60 * 1000L);
            StorageProviderReadAllTextAsyncResponse response = future.get();

            if (!response.getOk())
            {
                // Both casts expect a DetailedError. Any other error type raises
                // ClassCastException, and the catch below shows that exception's message instead.
                UiHelper.setTextAreaTextSafely(resultTextArea, String.format("ErrorCode: %s, ErrorDetail: %s", ((DetailedError) response.getError()).getCode(), ((DetailedError) response.getError()).getDetail()), this.logger);
                return;
            }

            String text = response.getData();

            UiHelper.setTextAreaTextSafely(resultTextArea, text, this.logger);

        }
        catch (Exception ex)
        {
            UiHelper.setTextAreaTextSafely(resultTextArea, ex.getMessage(), this.logger);
        }
        finally
        {
            setCursor(java.awt.Cursor.getDefaultCursor());
        }
    }

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JTextField filePathTextField;
    private javax.swing.JPanel inputPanel;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JButton loadButton;
    private javax.swing.JPanel resultPanel;
    private javax.swing.JTextArea resultTextArea;
    // End of variables declaration//GEN-END:variables
}
