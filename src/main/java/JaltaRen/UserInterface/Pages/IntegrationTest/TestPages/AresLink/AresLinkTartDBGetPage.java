/*
 * A Swing test page that sends "get" requests for named values to an IFirstAres and shows the
 * answers. A fixed static map groups quoted command names into categories. Choosing a category
 * fills the command combo box, and choosing a command copies it into the editable "What" text
 * area. The get button sends whatever that area holds and waits up to 60 seconds for a reply
 * through a shared callback. The smoke-test button sends every distinct command from all
 * categories in sorted order and appends one verdict line per command. Both button handlers are
 * queued on one background executor, so requests go out one at a time, and the two-argument
 * constructor supplies the target, logger and callback they use.
 */
package JaltaRen.UserInterface.Pages.IntegrationTest.TestPages.AresLink;

import Dcr.Shared.AutoResetEvent;

import TelneRel.TestHelper;

import JaltaRen.IFirstAres;
import JaltaRen.Services.AresLink.ICallback;

import Shared.Logger.ILogger;
import Shared.UiHelper;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Designer-built panel whose button handlers block while waiting for replies, which is why they
 * run off the event thread.
 */
public class AresLinkTartDBGetPage extends JPanel
{
    /** Map from categories to their commands. */
    public static final ImmutableMap<String, ImmutableList<String>> categoryCommandMap;
    
    /** The firstAres for this page */
    private IFirstAres firstAres;
    
    /** The logger for this page */
    private ILogger logger;
    
    /** The ICallback for this page */
    private GetResponseCallback getResponseCallback;
    
    /**
     * Runs the get and smoke-test handlers off the event thread, one after another in click order,
     * so their waits for the answer leave the screen live.
     */
    private final ExecutorService buttonExecutor = Executors.newSingleThreadExecutor();
    
    /** The ComboBox model for the command categories. */
    private final DefaultComboBoxModel<String> categoryComboBoxModel = new DefaultComboBoxModel<String>();
    
    /** The ComboBox model for the commands. */
    private final DefaultComboBoxModel<String> commandComboBoxModel = new DefaultComboBoxModel<String>();
    
    /**
     * Fills categoryCommandMap once at class load, in insertion order. Every command string
     * carries its own double quotes, and that quoted text is exactly what gets sent. Several
     * commands appear in more than one category; getAllCommands later removes the duplicates.
     * Category keys must stay distinct, because ImmutableMap.Builder.build throws
     * IllegalArgumentException on a repeated key.
     */
    static
    {
        ImmutableMap.Builder<String, ImmutableList<String>> categoryCommandMapBuilder = ImmutableMap.builder();
        ImmutableList.Builder<String> commandBuilder = ImmutableList.builder();
        
        commandBuilder.add("\"TempUpperTool\"");
        commandBuilder.add("\"TempLowerTool\"");
        categoryCommandMapBuilder.put("Temperature", commandBuilder.build());
        
        // A fresh builder is needed for each category, because an ImmutableList.Builder keeps
        // everything added to it. Reusing the old one would carry the two Temperature commands
        // into the next list.
        commandBuilder = ImmutableList.builder();
        commandBuilder.add("\"StatAres3DaqMotorTemp\"");
        commandBuilder.add("\"TempUpperTool\"");
        commandBuilder.add("\"TempLowerTool\"");
        commandBuilder.add("\"TempFCOUpper\"");
        commandBuilder.add("\"TempFCOMid\"");
        commandBuilder.add("\"TempFCOLower\"");
        commandBuilder.add("\"TempEnvLower1\"");
        commandBuilder.add("\"StatXducerPrtBdTemp\"");
        commandBuilder.add("\"StatAres3CompModDspTemp\"");
        commandBuilder.add("\"StatAres3CompModIntTemp\"");
        commandBuilder.add("\"StatAres3DaqAmbientTemp\"");
        commandBuilder.add("\"StatAres3PwrCaseTemp\"");
        commandBuilder.add("\"StatAres3PwrAmpTemp\"");
        commandBuilder.add("\"StatFcoPrtBdTemp\"");
        commandBuilder.add("\"StatPhaseFireBdTemp\"");
        commandBuilder.add("\"StatAres3BoostCaseTemp\"");
        commandBuilder.add("\"StatAres3BoostAmpTemp\"");
        categoryCommandMapBuilder.put("Service Temperature", commandBuilder.build());
        
        commandBuilder = ImmutableList.builder();
        commandBuilder.add("\"StatInletAirPressure\"");
        commandBuilder.add("\"StatMotorAirPressure\"");
        commandBuilder.add("\"StatXducerAirPressure\"");
        commandBuilder.add("\"StatOvenSrcAirPressure\"");
        commandBuilder.add("\"StatOvenGunAirPressure\"");
        commandBuilder.add("\"StatFcoPurgeAirPressure\"");
        categoryCommandMapBuilder.put("Pressure", commandBuilder.build());
        
        commandBuilder = ImmutableList.builder();
        commandBuilder.add("\"StatInletAirPressure\"");
        commandBuilder.add("\"StatMotorAirPressure\"");
        commandBuilder.add("\"StatXducerAirPressure\"");
        commandBuilder.add("\"StatOvenSrcAirPressure\"");
        commandBuilder.add("\"StatOvenGunAirPressure\"");
        commandBuilder.add("\"StatFcoPurgeAirPressure\"");
        commandBuilder.add("\"StatHysteresisTorque\"");
        categoryCommandMapBuilder.put("Service Pressure", commandBuilder.build());
        
        commandBuilder = ImmutableList.builder();
        commandBuilder.add("\"InfoVerG3Pkg\"");
        commandBuilder.add("\"InfoVerG3Display\"");
        commandBuilder.add("\"InfoVerG3Personality\"");
        commandBuilder.add("\"InfoVerG3Power17\"");
        commandBuilder.add("\"InfoVerG3Supercharger18\"");
        commandBuilder.add("\"InfoVerG3PhaseFire19\"");
        commandBuilder.add("\"InfoVerMotorPrt4\"");
        commandBuilder.add("\"InfoVerXducerPrt5\"");
        commandBuilder.add("\"InfoVerEnvironment7\"");
        commandBuilder.add("\"InfoVerFcoPrt8\"");
        commandBuilder.add("\"InfoVerGpib9\"");
        commandBuilder.add("\"InfoVerExtPrt10\"");
        commandBuilder.add("\"InfoVerExtPrt11\"");
        commandBuilder.add("\"InfoVerExtPrt12\"");
        commandBuilder.add("\"InfoVerExtPrt13\"");
        categoryCommandMapBuilder.put("Health", commandBuilder.build());
        
        commandBuilder = ImmutableList.builder();
        commandBuilder.add("\"InfoVerG3Pkg\"");
        commandBuilder.add("\"InfoVerG3Display\"");
        commandBuilder.add("\"InfoVerG3Personality\"");
        commandBuilder.add("\"InfoVerG3Power17\"");
        commandBuilder.add("\"InfoVerG3Supercharger18\"");
        commandBuilder.add("\"InfoVerG3PhaseFire19\"");
        commandBuilder.add("\"InfoVerMotorPrt4\"");
        commandBuilder.add("\"InfoVerXducerPrt5\"");
        commandBuilder.add("\"InfoVerEnvironment7\"");
        commandBuilder.add("\"InfoVerFcoPrt8\"");
        commandBuilder.add("\"InfoVerGpib9\"");
        commandBuilder.add("\"InfoVerExtPrt10\"");
        commandBuilder.add("\"InfoVerExtPrt11\"");
        commandBuilder.add("\"InfoVerExtPrt12\"");
        commandBuilder.add("\"InfoVerExtPrt13\"");
        categoryCommandMapBuilder.put("Version", commandBuilder.build());
        
        categoryCommandMap = categoryCommandMapBuilder.build();
    }
    
    /**
     * Initializes a new instance of the AresLinkTartDBGetPage class.
     */
    public AresLinkTartDBGetPage()
    {
        // The combo boxes and text areas only exist after initComponents, so it must run before
        // any model or listener below is assigned.
        initComponents();
        
        try
        {
            // The categories are shown alphabetically, not in map order. That gives "Health",
            // "Pressure", "Service Pressure", "Service Temperature", "Temperature", "Version".
            String[] sortedCategoryList = new String[categoryCommandMap.size()];
            categoryCommandMap.keySet().toArray(sortedCategoryList);
            Arrays.sort(sortedCategoryList);
            
            for (String category : sortedCategoryList)
            {
                this.categoryComboBoxModel.addElement(category);
            }
            
            // This replaces the designer's placeholder "Item 1".."Item 4" model with the real
            // category names.
            this.categoryComboBox.setModel(this.categoryComboBoxModel);
            
            this.categoryComboBox.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        // The model only holds map keys, so the lookup finds a list. If the
                        // selection were ever null or unknown, get would return null, and the
                        // resulting exception would land in the catch below.
                        String selectedCategory = (String)AresLinkTartDBGetPage.this.categoryComboBox.getSelectedItem();
                        ImmutableList<String> commandList = AresLinkTartDBGetPage.categoryCommandMap.get(selectedCategory);
                        String[] sortedCommandList = new String[commandList.size()];
                        commandList.toArray(sortedCommandList);
                        // Commands are sorted per category, so the list order does not depend on
                        // how the map was built.
                        Arrays.sort(sortedCommandList);
                        
                        // The previous category's commands are cleared before filling, so
                        // switching categories never mixes lists.
                        AresLinkTartDBGetPage.this.commandComboBoxModel.removeAllElements();
                        
                        for (String command : sortedCommandList)
                        {
                            AresLinkTartDBGetPage.this.commandComboBoxModel.addElement(command);
                        }
                        
                        AresLinkTartDBGetPage.this.commandComboBox.setModel(AresLinkTartDBGetPage.this.commandComboBoxModel);
                        // JComboBox fires an action event from setSelectedIndex. That runs the
                        // command box's listener, which copies the first sorted command into the
                        // What area.
                        AresLinkTartDBGetPage.this.commandComboBox.setSelectedIndex(0);
                    }
                    catch (Exception ex)
                    {
                        // A failure while switching categories is shown as an error dialog owned
                        // by this page, and the page stays usable.
                        TestHelper.showError(AresLinkTartDBGetPage.this, ex);
                    }
                }
            });
            
            this.commandComboBox.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // The selection is only copied into the What area, where it can be edited
                    // before sending. The get button reads the text area, never the combo box.
                    String selectedCommand = (String)AresLinkTartDBGetPage.this.commandComboBox.getSelectedItem();
                    UiHelper.setTextAreaTextSafely(AresLinkTartDBGetPage.this.whatTextArea, selectedCommand, AresLinkTartDBGetPage.this.logger);
                }
            });
            
            // Selecting the first category runs the category listener once, so the command list
            // and the What area are filled when the page is built. This only works because the
            // command listener was registered just above; otherwise the What area would keep its
            // designer default.
            this.categoryComboBox.setSelectedIndex(0);
        }
        catch (Exception ex)
        {
            // Any failure while populating the combo boxes is shown as an error dialog rather than
            // aborting construction.
            TestHelper.showError(this, ex);
        }
    }
    
    /**
     * Initializes a new instance of the AresLink Get Page with the specified ILogger.
     *  
     * @param firstAres The IFirstAres the commands are sent to.
     * @param logger The ILogger for the GUI.
     */
    public AresLinkTartDBGetPage(IFirstAres firstAres, ILogger logger)
    {
        // The no-argument constructor runs first to build the components and fill the combo boxes.
        // The fields the button handlers need are assigned only afterwards.
        this();
        
        this.firstAres = firstAres;
        this.logger = logger;
        // One callback instance is shared by the get button and the smoke test. Both run on the
        // one buttonExecutor thread, so it never serves two requests at once.
        this.getResponseCallback = new GetResponseCallback(logger);
    }

    /**
     * Designer-generated layout that places every component at fixed pixel coordinates inside an
     * 800x480 panel. The combo-box models set here are placeholders that the constructor replaces.
     */
    private void initComponents()
    {//GEN-BEGIN:initComponents
        this.jLabel1 = new JLabel();
        this.jScrollPane1 = new JScrollPane();
        this.whatTextArea = new JTextArea();
        this.getButton = new JButton();
        this.jScrollPane2 = new JScrollPane();
        this.resultTextArea = new JTextArea();
        this.jLabel2 = new JLabel();
        this.commandComboBox = new JComboBox();
        this.categoryComboBox = new JComboBox();
        this.jLabel3 = new JLabel();
        this.jLabel4 = new JLabel();
        this.smokeTestAllCommandsButton = new JButton();

        this.setMaximumSize(new Dimension(800, 480));
        this.setMinimumSize(new Dimension(800, 480));
        this.setLayout(new AbsoluteLayout());

        this.jLabel1.setText("What:");
        this.add(this.jLabel1, new AbsoluteConstraints(20, 170, -1, -1));

        this.whatTextArea.setColumns(20);
        this.whatTextArea.setLineWrap(true);
        this.whatTextArea.setRows(5);
        // The default What text keeps the surrounding double quotes, in the same form as the map
        // entries.
        this.whatTextArea.setText("\"InfoVerEnvironment7\"");
        this.whatTextArea.setWrapStyleWord(true);
        this.jScrollPane1.setViewportView(this.whatTextArea);

        this.add(this.jScrollPane1, new AbsoluteConstraints(20, 186, 290, 170));

        this.getButton.setText("get()");
        this.getButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent evt)
            {
                // The click is queued on buttonExecutor instead of running on the event thread,
                // since the handler can block for up to 60 seconds waiting for a reply. Further
                // clicks queue behind it and run in click order.
                AresLinkTartDBGetPage.this.buttonExecutor.execute(new Runnable()
                {
                    public void run()
                    {
                        AresLinkTartDBGetPage.this.getButtonActionPerformed(evt);
                    }
                });
            }
        });
        this.add(this.getButton, new AbsoluteConstraints(330, 210, -1, -1));

        this.resultTextArea.setEditable(false);
        this.resultTextArea.setBackground(new Color(240, 240, 240));
        this.resultTextArea.setColumns(20);
        this.resultTextArea.setLineWrap(true);
        this.resultTextArea.setRows(5);
        this.resultTextArea.setWrapStyleWord(true);
        this.jScrollPane2.setViewportView(this.resultTextArea);

        this.add(this.jScrollPane2, new AbsoluteConstraints(410, 90, 290, 270));

        this.jLabel2.setText("Result:");
        this.add(this.jLabel2, new AbsoluteConstraints(420, 70, -1, -1));

        // A placeholder model that the constructor swaps for commandComboBoxModel.
        this.commandComboBox.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        this.add(this.commandComboBox, new AbsoluteConstraints(20, 130, 290, -1));

        this.categoryComboBox.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        this.add(this.categoryComboBox, new AbsoluteConstraints(20, 80, 290, -1));

        this.jLabel3.setText("Category:");
        this.add(this.jLabel3, new AbsoluteConstraints(30, 50, -1, -1));

        this.jLabel4.setText("Commands:");
        this.add(this.jLabel4, new AbsoluteConstraints(20, 110, -1, -1));

        this.smokeTestAllCommandsButton.setText("Smoke Test All Commands");
        this.smokeTestAllCommandsButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent evt)
            {
                AresLinkTartDBGetPage.this.buttonExecutor.execute(new Runnable()
                {
                    public void run()
                    {
                        AresLinkTartDBGetPage.this.smokeTestAllCommandsButtonActionPerformed(evt);
                    }
                });
            }
        });
        // The smoke-test handler is queued on the same single-thread executor as get(), so a get
        // and a smoke test never wait on the shared callback at the same time.
        this.add(this.smokeTestAllCommandsButton, new AbsoluteConstraints(30, 370, 280, -1));
    }//GEN-END:initComponents

    private void getButtonActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event_getButtonActionPerformed
        try
        {
            // The wait cursor stays for the whole request; the finally block restores the default
            // cursor even if sending or waiting throws.
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // The What text is read through UiHelper.getSafely with "" as its default argument,
            // since this method runs on the executor thread rather than the event thread.
            String what = UiHelper.getSafely(new Callable<String>()
            {
                public String call()
                    throws Exception
                {
                    return AresLinkTartDBGetPage.this.whatTextArea.getText();
                }
            }, "", this.logger);
            
            // The placeholder text is shown before sending, so a slow reply still shows progress.
            // getResult then blocks for at most 60000 ms, which is 60 seconds. On timeout it
            // returns null, and that null is what gets written to the result area.
            UiHelper.setTextAreaTextSafely(this.resultTextArea, "waiting for response...", this.logger);
            this.firstAres.get(what, this.getResponseCallback);
            UiHelper.setTextAreaTextSafely(this.resultTextArea, this.getResponseCallback.getResult(60000), this.logger);
        }
        catch (Exception ex)
        {
            // A send or wait failure replaces the result area's content with the exception
            // message.
            UiHelper.setTextAreaTextSafely(this.resultTextArea, ex.getMessage(), this.logger);
        }
        finally
        {
            this.setCursor(Cursor.getDefaultCursor());
        }
    }//GEN-LAST:event_getButtonActionPerformed

    /**
     * Earlier output in the result area is kept; each command adds one new line after it.
     */
    private void smokeTestAllCommandsButtonActionPerformed(ActionEvent evt)
    {//GEN-FIRST:event_smokeTestAllCommandsButtonActionPerformed
        try
        {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // With the current map this gives 39 distinct commands (17 service temperatures, 7
            // service pressures and 15 version/health entries). At up to 60 seconds each, a full
            // run can take about 39 minutes.
            ImmutableList<String> commands = getAllCommands(AresLinkTartDBGetPage.categoryCommandMap);
            
            for (String command : commands)
            {
                // The per-command try keeps one failing or timed-out command from stopping the
                // loop. Its message is recorded on that command's own line.
                try
                {
                    this.firstAres.get(command, this.getResponseCallback);
                    String result = this.getResponseCallback.getResult(60000);
                    // Only the content of the reply is judged here, not its timing; see
                    // evaluateResult for the single failing case.
                    String evaluation = evaluateResult(result);
                    appendTextArea(this.resultTextArea, String.format("%s: %s", command, evaluation), this.logger);
                }
                catch (Exception ex)
                {
                    appendTextArea(this.resultTextArea, String.format("%s: %s", command, ex.getMessage()), this.logger);
                }
            }
        }
        catch (Exception ex)
        {
            // The outer catch only sees failures outside the per-command block, such as building
            // the command list. It replaces the whole result area rather than appending.
            UiHelper.setTextAreaTextSafely(this.resultTextArea, ex.getMessage(), this.logger);
        }
        finally
        {
            this.setCursor(Cursor.getDefaultCursor());
        }
    }//GEN-LAST:event_smokeTestAllCommandsButtonActionPerformed
    
    /**
     * Appends a line by reading the whole text and writing back the combined string. The first
     * line gets no leading newline, so "" plus "B" gives "B", and "A" plus "B" gives "A\nB". The
     * read and the write are separate calls, so the append is not atomic; callers should run it
     * from one thread at a time, as the smoke test does on buttonExecutor.
     */
    public static void appendTextArea(final JTextArea textArea, final String text, ILogger logger)
    {
        String existingText = UiHelper.getSafely(new Callable<String>()
        {
            public String call()
                throws Exception
            {
                return textArea.getText();
            }
        }, "", logger);
        
        final String newText = (existingText.length() == 0) ? text : String.format("%s\n%s", existingText, text);
        
        UiHelper.setTextAreaTextSafely(textArea, newText, logger);
    }
    
    /**
     * Collects the union of every category's commands, dropping repeats with a contains check;
     * Temperature's two entries already appear under Service Temperature and are kept once. The
     * result is sorted, so its order does not depend on map order. The cost of contains is
     * quadratic in the command count, which is small here.
     */
    public static ImmutableList<String> getAllCommands(ImmutableMap<String, ImmutableList<String>> categoryCommandMap)
    {
        ArrayList<String> commandList = new ArrayList<String>();
        
        for (Map.Entry<String, ImmutableList<String>> entry : categoryCommandMap.entrySet())
        {
            for (String command: entry.getValue())
            {
                if (!commandList.contains(command))
                {
                    commandList.add(command);
                }
            }
        }
        
        String[] sortedCommandList = new String[commandList.size()];
        commandList.toArray(sortedCommandList);
        Arrays.sort(sortedCommandList);
        
        ImmutableList.Builder<String> commandBuilder  = ImmutableList.builder();
        // Copies the sorted array into an immutable list, so callers cannot change the result.
        commandBuilder.addAll(new ArrayList<String>(Arrays.asList(sortedCommandList)));
        
        return commandBuilder.build();
    }

    // <editor-fold defaultstate="collapsed" desc="Helper Methods">
    
    public static String evaluateResult(String result)
    {
        // Only the exact text "{}" counts as a failure; any other non-null reply, including "{ }"
        // or an error message, is reported as "OK". result must not be null, since calling equals
        // on null throws NullPointerException.
        if (result.equals("{}"))
        {
            return "ERROR: Empty JSON";
        }
        
        return "OK";
    }
    // </editor-fold>
    
    private class GetResponseCallback
        implements ICallback
    {
        private final ILogger logger;
        private final AutoResetEvent autoResetEvent = new AutoResetEvent(false);
        /**
         * Holds the most recent reply; each callback overwrites it.
         */
        private String result;
        
        public GetResponseCallback(ILogger logger)
        {
            this.logger = logger;
        }

        @Override
        public void callback(String result)
        {
            // The reply is stored before signalling, so a waiter released by set() reads this
            // reply and not the previous one.
            this.result = result;
            
            this.autoResetEvent.set();
        }
        
        public String getResult(long timeoutMS)
            throws InterruptedException
        {
            // After the timeout this returns null, not whatever callback last stored for an
            // earlier request.
            return this.autoResetEvent.waitOne(timeoutMS) ? this.result : null;
        }
    }
    /**
     * Designer-managed component fields, created in initComponents and used by the constructor and
     * the handlers.
     */
    private JComboBox categoryComboBox;
    private JComboBox commandComboBox;
    private JButton getButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JTextArea resultTextArea;
    private JButton smokeTestAllCommandsButton;
    private JTextArea whatTextArea;
}
