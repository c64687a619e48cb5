/*
 * Top-level undecorated 800 by 480 window that hosts four pages in one card-layout panel above the
 * BottomPanel strip, and hands out the page references so pages can reach one another. Each page
 * receives this frame in its constructor and calls showPage with a card name to switch views, so
 * those names must match the ones registered with contentPanel.add. The frame also keeps a shared
 * message string, which starts empty, and replaces the mouse pointer with a fully transparent
 * cursor.
 */
package TelneRel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

public class MainFrame extends javax.swing.JFrame {
    private final ContentPanel contentPanel;
    private final BottomPanel bottomPanel;
    private final CardLayout cardLayout;
    private final CalculateForm calculatePanel;
    private final SendMessageContentForm sendPanel;
    private final ResponseMessageContentForm responsePanel;
    private final LogForm logPanel;
    private String message;
    private Cursor _blankCursor;
    
    public MainFrame() {
        // 800 by 480 fits the 400-pixel pages plus the 80-pixel bottom strip.
        this.setSize(new Dimension(800,480));
        contentPanel = new ContentPanel();
        bottomPanel = new BottomPanel(this);
        
        cardLayout = new CardLayout();
        // The card layout must be installed before any page is added, because CardLayout records
        // each page under the name passed to add only when it is the layout at that moment.
        contentPanel.setLayout(cardLayout);
        
        this.setUndecorated(true);
        this.setLayout(new BorderLayout());
        
        // Each page stores a reference to a frame that is still being built. Getters such as
        // getSendPanel return null until the matching field below is assigned.
        calculatePanel = new CalculateForm(this);
        // The first card added is the one shown at start.
        contentPanel.add(calculatePanel, "CalculateFormCard");
        
        sendPanel = new SendMessageContentForm(this);
        contentPanel.add(sendPanel, "SendMessageContentFormCard");
        
        responsePanel = new ResponseMessageContentForm(this);
        contentPanel.add(responsePanel, "ResponseMessageContentFormCard");
        
        logPanel = new LogForm(this);
        contentPanel.add(logPanel, "LogFormCard");
        
        message = "";
        this.add(contentPanel, BorderLayout.NORTH);
        this.add(bottomPanel, BorderLayout.SOUTH);
        this.setVisible(true);
        
        // Hide the mouse cursor.
        BufferedImage cursorImg = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        // Create a new blank cursor.
        _blankCursor = Toolkit.getDefaultToolkit().createCustomCursor(
        cursorImg, new Point(0, 0), "blank cursor");
        // Set the blank cursor to the JFrame.
        setCursor(_blankCursor);
    }
    
    public CalculateForm getCalculatePanel(){
        return calculatePanel;
    }

    public SendMessageContentForm getSendPanel(){
        return sendPanel;
    }
    
    public ResponseMessageContentForm getResponsePanel(){
        return responsePanel;
    }
    
    public LogForm getLogPanel(){
        return logPanel;
    }
    
    /**
     * CardLayout.show does nothing for an unknown name, so a misspelt card name leaves the current
     * page on screen without an error.
     */
    public void showPage(String pageName){
        cardLayout.show(contentPanel, pageName);
    }
    
    public String getMessage(){
        return message;
    }
    
    public void setMessage(String message){
        this.message = message;
    }
    
    /**
     * Does the same as the BottomPanel button: it queues a switch back to the CalculateFormCard
     * page.
     */
    private void exitButton_Pressed(java.awt.event.MouseEvent evt){
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                System.out.println("Exit button pressed");
                showPage("CalculateFormCard");
            }
        });
    }
}
