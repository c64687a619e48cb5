/*
 * Swing panel that shows a sample name, an optional project and an optional operator, each drawn
 * as a button that looks like a text field, plus a method breadcrumb and a prompt to start. Clicks
 * go to the controller, with any placeholder text turned into an empty string first, and the
 * setter methods put values or placeholders back into the labels. All captions come from a
 * localizer fetched on each use, so getLocalizationReady must run before the labels show any text.
 * Each setMethodInformation call replaces the single breadcrumb, and close detaches that
 * breadcrumb's handlers and closes the controller at most once.
 */
package Dcr.UserInterface.Forms.SampleInformation;

import Dcr.Communication.TriosLink.Models.MethodModel;
import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.IEventHandler;
import Dcr.UserInterface.Components.BreadCrumb.BreadCrumbView;
import Dcr.UserInterface.Components.BreadCrumb.IBreadCrumbView;
import Dcr.UserInterface.Forms.FormBase;
import Dcr.UserInterface.Shared.DcrButton;
import Dcr.UserInterface.Shared.ResourceManager.IImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.ILocalizer;
import Dcr.UserInterface.Shared.ResourceManager.IResourceManagerFactory;
import Dcr.UserInterface.Shared.ResourceManager.IStyleProvider;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.IconStyleId;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;
import Dcr.UserInterface.Shared.Truncator.ITruncator;
import Dcr.UserInterface.Shared.UiHelper;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * Panel with absolute positions: every child is given a size and location by hand, and the fields
 * below hold the labels that the setters and listeners rewrite later.
 */
public class SampleInformationForm extends FormBase<ISampleInformationController> implements ISampleInformationForm
{
    // <editor-fold defaultstate="collapsed" desc=" Components Declaration "> 
    private final IImageProvider imageProvider;
    /**
     * Image and style providers are fetched once in the constructor and kept, while the localizer
     * is fetched again on each use.
     */
    private final IStyleProvider styleProvider;
    private final ITruncator truncator;

    /**
     * Sample entry; its sampleText label is placed inside it so that the button itself shows the
     * name or the prompt.
     */
    private final JButton sampleNameBtn;

    private final JButton projectNameBtn;
    private final JButton operatorNameBtn;
    private final JLabel startExperimentLabel;
    private final JLabel sampleText;
    private final JLabel projectText;
    private final JLabel operatorText;
    private final JLabel sampleNameLabel;
    private final JLabel projectLabel;
    private final JLabel OperatorLabel;
    private final JLabel requiredLabel;
    
    /**
     * The only breadcrumb on the panel; null until the first setMethodInformation call, then
     * replaced on each later call.
     */
    private BreadCrumbView currentBreadCrumbView ;
    
    /**
     * These three fields are set up only by the generated initComponents code.
     */
    private javax.swing.JLabel SampleLabel;
    private javax.swing.JDialog jDialog1;
    private javax.swing.JDialog jDialog2;
    
    // </editor-fold>
    
    public SampleInformationForm( ISampleInformationController controller,
                                  IResourceManagerFactory resourceManagerFactory,
                                  ITruncator truncator,
                                  Cursor defaultCursor,
                                  IDcrLogger dcrLogger)
    {
        super( controller, resourceManagerFactory, defaultCursor, dcrLogger );
        // initComponents installs a GroupLayout and a white background first; the code below
        // overrides both, setting the style background and switching to a null layout before
        // adding children.
        initComponents();
        this.imageProvider = ArgumentHelper.throwIfNull( resourceManagerFactory.getResourceManager().getImageProvider(), "imageProvider" );
        this.styleProvider = ArgumentHelper.throwIfNull( resourceManagerFactory.getResourceManager().getStyleProvider(), "styleProvider" );
        this.truncator = ArgumentHelper.throwIfNull( truncator, "truncator" );
        // These two icons are shared by both clear buttons, the project one and the operator one.
        ImageIcon enabledClearBtn = getImageProvider().getIcon( IconId.ClearButton, IconStyleId.Enabled );
        ImageIcon pressedClearBtn = getImageProvider().getIcon( IconId.ClearButton, IconStyleId.Pressed );                
        // Overrides the fixed white background that initComponents set.
        this.setBackground( styleProvider.getPageBackgroundColor() );
             
        // <editor-fold defaultstate="collapsed" desc=" Sample Name ">                               
        sampleNameLabel = new JLabel();
        sampleNameLabel.setSize( 154, 36 );
        sampleNameLabel.setFont( styleProvider.getSampleInfoLabelFont() );
        sampleNameLabel.setForeground( styleProvider.getSampleInfoLabelFontColor() );
        
        // Label column starts at x=60 and the field column at x=214, so each label of width 154
        // fills the gap exactly (60+154=214).
        sampleNameLabel.setLocation( 60, 100 );
        JLabel star = new JLabel();
        // The star's text is fixed, so unlike the other captions it is not localized and is not
        // reset by getLocalizationReady.
        UiHelper.setLabelTextSafely(star, "*", getLogger());
        // Star sits at x=200 with width 40, so it overlaps the left edge of the sample button at
        // x=214.
        star.setLocation( 200, 98 );
        star.setSize( 40, 40 );
        star.setFont( styleProvider.getSampleInfoMessageFont() );
        star.setForeground( styleProvider.getSampleInfoRequiredFontColor() );
              
        sampleNameBtn = new DcrButton();
        ImageIcon sampleBtnBackground = imageProvider.getIcon(IconId.RequiredTextBackground, IconStyleId.None) ;
        sampleNameBtn.setIcon( sampleBtnBackground );
        sampleNameBtn.setSize( 300, 36 );
        sampleNameBtn.setLocation( 214, 100 );
        sampleNameBtn.setBorder( null );
        sampleNameBtn.setFocusPainted( false );
        sampleNameBtn.setOpaque( false );
        // BorderLayout lets sampleText sit in the WEST slot on top of the background icon.
        sampleNameBtn.setLayout( new BorderLayout() ); 
        // The listener reads the sampleText field when it is clicked, so it may be registered
        // before that label is created just below.
        sampleNameBtn.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                try
                {
                    ILocalizer localizer = getResourceManagerFactory()
                            .getResourceManager()
                            .getLocalizer();
                    // Disables all three entry buttons first, so repeated clicks cannot open the
                    // sample entry twice while the controller is still responding.
                    setInputsEnable( false );
                    String sampleName = sampleText.getText().trim();
                    // The prompt text counts as no name, ignoring case and surrounding spaces; for
                    // example a label showing the prompt phrase sends "" to the controller.
                    if ( sampleName.equalsIgnoreCase( localizer.getString( LocalizedStringId.ScanOrTypeTheSampleNamePhrase ) ) )
                    {
                        sampleName = "";
                    }
                    getController().showAddSampleName( sampleName );
                    //debouncing
                    Timer timer = new Timer( 500, new ActionListener()
                    {
                        public void actionPerformed( ActionEvent e )
                        {
                            setInputsEnable( true );
                        }
                    } );
                    timer.setRepeats( false );
                    timer.start();
                }
                catch ( Exception ex )
                {
                    // On failure the buttons are re-enabled at once because no timer was started
                    // to do it.
                    setInputsEnable( true );
                    getLogger().error( ex );
                }
            }
        } );
        sampleText = new JLabel();
        sampleText.setHorizontalAlignment( SwingConstants.LEFT );
        sampleText.setBorder( BorderFactory.createEmptyBorder( 15, 10, 15, 10 ) );
        sampleText.setFont( styleProvider.getSampleInfoPromptFont() );
        sampleText.setForeground( styleProvider.getSampleInfoPromptFontColor() );
        sampleText.setSize( 300, 36 );
        sampleNameBtn.add( sampleText, BorderLayout.WEST );
        // </editor-fold>
                
        // <editor-fold defaultstate="collapsed" desc=" Select Project Name ">
        projectLabel = new JLabel();
        projectLabel.setSize( 154, 36 );
        projectLabel.setFont( styleProvider.getSampleInfoLabelFont() );
        projectLabel.setForeground( styleProvider.getSampleInfoLabelFontColor() );
        projectLabel.setLocation( 60, 160 );
                 
        projectNameBtn = new DcrButton();     
        ImageIcon projectNameBtnBackground = imageProvider.getIcon(IconId.OptionalTextBackgroud, IconStyleId.None) ;
        projectNameBtn.setIcon( projectNameBtnBackground );
        // Height 40 here, against 36 for the sample button.
        projectNameBtn.setSize( 300, 40 );
        projectNameBtn.setLocation( 214, 160 );
        projectNameBtn.setBorder( null );
        projectNameBtn.setContentAreaFilled( false );
        // FlowLayout with alignment 0 (LEFT) and zero gaps: the 264-wide text plus the 32-wide
        // clear button take 296 of the 300-pixel width.
        projectNameBtn.setLayout( new FlowLayout( 0, 0, 0 ) ); 
        // Unlike the sample listener, this one neither disables the inputs nor catches exceptions;
        // the text is not trimmed, and a match against the prompt phrase ignores case.
        projectNameBtn.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                ILocalizer localizer = getResourceManagerFactory()
                        .getResourceManager()
                        .getLocalizer();
                String projectName = projectText.getText();
                if ( projectName.equalsIgnoreCase( localizer.getString( LocalizedStringId.SelectProjectNamePhrase ) ) )
                {
                    projectName = "";
                }
                getController().showAddProject(projectName);
            }
        } );
        
        projectText = new JLabel();
        projectText.setHorizontalAlignment( SwingConstants.LEFT );
        projectText.setBorder( BorderFactory.createEmptyBorder( 8, 10, 10, 4 ) );
        projectText.setFont( styleProvider.getSampleInfoPromptFont() );
        projectText.setForeground( styleProvider.getSampleInfoPromptFontColor() );
        projectText.setPreferredSize( new Dimension( 264, 36 ) );
        
        // Clear button nested inside the project button; it only asks the controller to clear and
        // does not change projectText itself.
        JButton clearProjectBtn = new JButton();
        clearProjectBtn.setIcon( enabledClearBtn );
        clearProjectBtn.setPressedIcon( pressedClearBtn );
        clearProjectBtn.setPreferredSize( new Dimension( 32, 32 ) );
        clearProjectBtn.setBorder( null );
        clearProjectBtn.setContentAreaFilled( false );
        
        // Errors from the controller are logged and not rethrown, so a failed clear leaves the
        // label as it was.
        clearProjectBtn.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                try
                {
                    getController().clearProjectName();
                }
                catch ( Exception ex )
                {
                    getLogger().error( ex );
                }
            }
        } );
        
        projectNameBtn.add( projectText );
        projectNameBtn.add( clearProjectBtn );
        // </editor-fold>
        
        // <editor-fold defaultstate="collapsed" desc=" Select Operator Name ">
        OperatorLabel = new JLabel();
        OperatorLabel.setSize( 154, 36 );
        OperatorLabel.setFont( styleProvider.getSampleInfoLabelFont() );
        OperatorLabel.setForeground( styleProvider.getSampleInfoLabelFontColor() );
        OperatorLabel.setLocation( 60, 220 );
         
        operatorNameBtn = new DcrButton();
        ImageIcon operatorNameBtnBackground = imageProvider.getIcon(IconId.OptionalTextBackgroud, IconStyleId.None) ;
        operatorNameBtn.setIcon( operatorNameBtnBackground );
        operatorNameBtn.setSize( 300, 40 );
        operatorNameBtn.setLocation( 214, 225 );
        operatorNameBtn.setBorder( null );
        operatorNameBtn.setContentAreaFilled( false );
        operatorNameBtn.setLayout( new FlowLayout( 0, 0, 0 ) ); 
        // Same flow as the project listener: the prompt phrase, matched ignoring case, becomes ""
        // before showAddOperator.
        operatorNameBtn.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                ILocalizer localizer = getResourceManagerFactory()
                        .getResourceManager()
                        .getLocalizer();
                String operatorName = operatorText.getText();
                if ( operatorName.equalsIgnoreCase( localizer.getString( LocalizedStringId.SelectOperatorNamePhrase ) ) )
                {
                    operatorName = "";
                }
                getController().showAddOperator( operatorName );
            }
        } );

        operatorText = new JLabel();
        operatorText.setHorizontalAlignment( SwingConstants.LEFT );
        operatorText.setBorder( BorderFactory.createEmptyBorder( 8, 10, 10, 4) );
        operatorText.setFont( styleProvider.getSampleInfoPromptFont() );
        operatorText.setForeground( styleProvider.getSampleInfoPromptFontColor() );
        operatorText.setPreferredSize( new Dimension( 264, 36 ) );
        JButton clearOperatorBtn = new JButton();
        clearOperatorBtn.setIcon( enabledClearBtn );
        clearOperatorBtn.setPressedIcon( pressedClearBtn );
        clearOperatorBtn.setPreferredSize( new Dimension( 32, 32 ) );
        clearOperatorBtn.setBorder( null );
        clearOperatorBtn.setContentAreaFilled( false );
        // Mirrors the project clear button: the controller is asked to clear, and any exception is
        // only logged.
        clearOperatorBtn.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                try
                {
                    getController().clearOperatorName();
                }
                catch ( Exception ex )
                {
                    getLogger().error( ex );
                }
            }
        } );
        operatorNameBtn.add( operatorText );
        operatorNameBtn.add( clearOperatorBtn );
                
        // </editor-fold>
        
        //pompt Required asteric
        requiredLabel = new JLabel();
        requiredLabel.setSize( 100, 36 );
        requiredLabel.setFont( styleProvider.getSampleInfoRequiredFont() );
        requiredLabel.setForeground( styleProvider.getSampleInfoRequiredFontColor() );
        requiredLabel.setLocation( 527, 100 );

        // <editor-fold defaultstate="collapsed" desc=" Start Experiment Label ">
        startExperimentLabel = new JLabel();
        startExperimentLabel.setSize( 752, 36 );
        startExperimentLabel.setFont( styleProvider.getSampleInfoMessageFont() );
        startExperimentLabel.setForeground( styleProvider.getSampleInfoMessageFontColor() );
        startExperimentLabel.setLocation( 214, 287 );
        // </editor-fold>
        
        this.setLayout( null );
        // The null layout set just before makes the sizes and locations above final; in Swing,
        // earlier-added children sit higher in Z-order, so the sample button paints over the
        // overlapping star.
        this.add( sampleNameLabel );
        this.add( sampleNameBtn );
        this.add( projectNameBtn );
        this.add( operatorNameBtn );
        this.add( projectLabel );
        this.add( OperatorLabel );
        this.add( star );
        this.add( requiredLabel );
        this.add( startExperimentLabel ); 
        
    }
    
    /**
     * Left empty; this form does no preparation when the view is prepared.
     */
    @Override
    public void prepareView()
    {
        
    }
    
    /**
     * Sets every caption and resets the three entries to their prompt phrases, but it leaves fonts
     * and colors unchanged, so an entry that showed a name keeps its text style.
     */
    @Override
    public void getLocalizationReady()
    {
        ILocalizer localizer = getResourceManagerFactory()
                .getResourceManager()
                .getLocalizer();
        UiHelper.setLabelTextSafely( sampleNameLabel,
                                 localizer.getString( LocalizedStringId.SampleNamePhrase ),
                                 getLogger() );
        UiHelper.setLabelTextSafely( sampleText,
                                 localizer.getString(LocalizedStringId.ScanOrTypeTheSampleNamePhrase),
                                 getLogger() );
                                 
        UiHelper.setLabelTextSafely( projectLabel, 
                         localizer.getString( LocalizedStringId.ProjectWord ),
                         getLogger() );
        UiHelper.setLabelTextSafely( projectText,
                                 localizer.getString( LocalizedStringId.SelectProjectNamePhrase ),
                                 getLogger() );
        
        UiHelper.setLabelTextSafely( OperatorLabel,
                         localizer.getString( LocalizedStringId.OperatorWord ),
                         getLogger() );   
        UiHelper.setLabelTextSafely( operatorText,
                                 localizer.getString( LocalizedStringId.SelectOperatorNamePhrase ),
                                 getLogger() ); 
        UiHelper.setLabelTextSafely( requiredLabel,
                                 localizer.getString( LocalizedStringId.RequiredWord ),
                                 getLogger() ); 
        UiHelper.setLabelTextSafely( startExperimentLabel, 
                                 localizer.getString( LocalizedStringId.PressNextToLoadSamplePhrase ),
                                 getLogger() );
    }
    
    /**
     * Work runs inside UiHelper.setSafely, and any exception inside is logged rather than thrown
     * to the caller.
     */
    public void setMethodInformation( final MethodModel methodModel ) 
    {       
        //NOTE: this does not touch the other labels
        UiHelper.setSafely( new Runnable() {
            @Override
            public void run() {
                try {                    
                    getLogger().info("Entering bread crumb setting code");                
                    if ( currentBreadCrumbView != null ) 
                    {
                        // Removes the old breadcrumb first, so the panel never holds two at the
                        // same 24,24 position.
                        SampleInformationForm.this.remove( currentBreadCrumbView );
                    }
                    final BreadCrumbView bcv = new BreadCrumbView( methodModel, 
                                                            false,       
                                                            getResourceManagerFactory().getResourceManager(), 
                                                            truncator,
                                                            getLogger() );
                    bcv.setSize( 752, 28 );
                    bcv.setLocation( 24, 24 );
                    // The handler ignores the event's data argument and passes the methodModel
                    // captured when this breadcrumb was built.
                    bcv.getShowMethodDetailsEvent().addEventHandler( new IEventHandler<IBreadCrumbView, MethodModel>()
                    {
                        @Override
                        public void handleEvent( IBreadCrumbView source, MethodModel data ) 
                        {
                            getLogger().info("showMethodDetailsAsyncs() Entering");
                            getController().showMethodDetailsAsync( methodModel);
                            getLogger().info("showMethodDetailsAsyncs() Exiting");
                        }
                    } );
                    getLogger().info("Adding bread crumb to sample info view");
                    SampleInformationForm.this.add( bcv );
                    // Stored so the next call, setBreadCrumbEnable and close can find it.
                    currentBreadCrumbView = bcv;
                    // With a null layout the panel does not rearrange itself after add and remove,
                    // so revalidate and repaint are called to show the change.
                    SampleInformationForm.this.revalidate();
                    SampleInformationForm.this.repaint();
                } catch (Exception ex) {
                    getLogger().error(ex);
                }
            }
        }, getLogger());        
    }        
    
    /**
     * Null becomes "" and the value is trimmed; an empty value or the prompt phrase, matched
     * ignoring case, shows the prompt in the prompt font and color, and anything else shows in the
     * text style, so "  S1 " is shown as "S1".
     */
    public void setSampleName( String sampleName ) {
        ILocalizer localizer = getResourceManagerFactory()
                .getResourceManager()
                .getLocalizer();        
        String sampleOptionalName = sampleName == null ? "" : sampleName.trim();
        if ( localizer.getString(LocalizedStringId.ScanOrTypeTheSampleNamePhrase).equalsIgnoreCase(sampleOptionalName) 
                || "".equals(sampleOptionalName) )
        {
            UiHelper.setLabelFontSafely(sampleText, styleProvider.getSampleInfoPromptFont(), getLogger() );
            UiHelper.setLabelForegroundColorSafely(sampleText, styleProvider.getSampleInfoPromptFontColor(), getLogger());
            UiHelper.setLabelTextSafely(sampleText, 
                                    localizer.getString( LocalizedStringId.ScanOrTypeTheSampleNamePhrase ),
                                    getLogger());     
        } 
        else 
        {
            UiHelper.setLabelFontSafely( sampleText, styleProvider.getSampleInfoTextFont(), getLogger() );
            UiHelper.setLabelForegroundColorSafely( sampleText, styleProvider.getSampleInfoTextFontColor(), getLogger() );            
            UiHelper.setLabelTextSafely(sampleText, sampleOptionalName, getLogger());                 
        }   
    }    
       
    public void setProjectName( String projectName ) {
        ILocalizer localizer = getResourceManagerFactory()
                .getResourceManager()
                .getLocalizer();
        // Same scheme as setSampleName, except that the prompt check here is case-sensitive, so
        // only an exact match counts as the placeholder.
        String projectOptionalName = projectName == null ? "" : projectName.trim();
        if ( localizer.getString(LocalizedStringId.SelectProjectNamePhrase).equals(projectOptionalName) 
                || "".equals(projectOptionalName) )
        {
            UiHelper.setLabelFontSafely(projectText, styleProvider.getSampleInfoPromptFont(), getLogger());
            UiHelper.setLabelForegroundColorSafely( projectText, styleProvider.getSampleInfoPromptFontColor(), getLogger() );
            UiHelper.setLabelTextSafely(projectText, 
                                    localizer.getString( LocalizedStringId.SelectProjectNamePhrase ),
                                    getLogger())           ;  
        } 
        else 
        {
            UiHelper.setLabelFontSafely( projectText, styleProvider.getSampleInfoTextFont(), getLogger() );
            UiHelper.setLabelForegroundColorSafely(projectText, styleProvider.getSampleInfoTextFontColor(), getLogger());
            UiHelper.setLabelTextSafely(projectText, projectOptionalName, getLogger());     
        }             
    }
    
    public void setOperatorName( String operatorName ) {
        ILocalizer localizer = getResourceManagerFactory()
                .getResourceManager()
                .getLocalizer();
        // Null becomes "" and the value is trimmed; "" or an exact match with the prompt phrase
        // shows the prompt style, and anything else shows the trimmed name in the text style.
        String operatorOptionalName = operatorName == null ? "" : operatorName.trim();
        if ( localizer.getString( LocalizedStringId.SelectOperatorNamePhrase ).equals(operatorOptionalName) 
                || "".equals(operatorOptionalName) )
        {
            UiHelper.setLabelFontSafely(operatorText, styleProvider.getSampleInfoPromptFont(), getLogger());
            UiHelper.setLabelForegroundColorSafely(operatorText, styleProvider.getSampleInfoPromptFontColor(), getLogger());
            UiHelper.setLabelTextSafely(operatorText, 
                                    localizer.getString( LocalizedStringId.SelectOperatorNamePhrase ),
                                    getLogger())         ;         
        } 
        else 
        {
            UiHelper.setLabelFontSafely( operatorText, styleProvider.getSampleInfoTextFont(), getLogger() );
            UiHelper.setLabelForegroundColorSafely(operatorText, styleProvider.getSampleInfoTextFontColor(), getLogger());
            UiHelper.setLabelTextSafely(operatorText, operatorOptionalName, getLogger());             
        }
    }
    
    /**
     * Only visibility changes; the label's text stays whatever getLocalizationReady set.
     */
    public void setIsReadyToStart( boolean isReadyToStart )
    {
        UiHelper.setLabelVisibleSafely(startExperimentLabel, isReadyToStart, getLogger());
    }           
    
    /**
     * Does nothing if no breadcrumb exists yet, and the flag is not stored, so a breadcrumb
     * created later by setMethodInformation does not get this setting.
     */
    public void setBreadCrumbEnable( final boolean isEnable ) {
        UiHelper.setSafely( new Runnable() {
            @Override
            public void run() {
                if ( currentBreadCrumbView != null ) {
                    currentBreadCrumbView.setIsEnabled( isEnable );
                }                
            }
        }, getLogger());
    }
    
    /**
     * Only the three entry buttons change; the two clear buttons are not set here.
     */
    public void setInputsEnable( boolean isEnable )
    {
        UiHelper.setButtonEnabledSafely(sampleNameBtn, isEnable, getLogger());
        UiHelper.setButtonEnabledSafely(projectNameBtn, isEnable, getLogger());
        UiHelper.setButtonEnabledSafely(operatorNameBtn, isEnable, getLogger());        
    }
    
    /**
     * Puts back the prompt texts and hides the start label but keeps the current fonts and colors,
     * so after setSampleName("S1") and then a reset the prompt shows in the text style, unlike
     * setSampleName("").
     */
    public void resetContents()
    {
        ILocalizer localizer = getResourceManagerFactory()
                .getResourceManager()
                .getLocalizer(); 
        UiHelper.setLabelTextSafely(sampleText,
                                 localizer.getString(LocalizedStringId.ScanOrTypeTheSampleNamePhrase),
                                 getLogger());
        UiHelper.setLabelTextSafely(operatorText,
                                 localizer.getString(LocalizedStringId.SelectOperatorNamePhrase),
                                 getLogger());
        UiHelper.setLabelTextSafely(projectText,
                                 localizer.getString(LocalizedStringId.SelectProjectNamePhrase),
                                 getLogger());   
        
        UiHelper.setLabelVisibleSafely(startExperimentLabel, false, getLogger());        
    } 
  
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">    
    private void initComponents()
    {
        jDialog1 = new javax.swing.JDialog();
        jDialog2 = new javax.swing.JDialog();
        SampleLabel = new javax.swing.JLabel();

        javax.swing.GroupLayout jDialog1Layout = new javax.swing.GroupLayout( jDialog1.getContentPane() );
        jDialog1.getContentPane().setLayout(jDialog1Layout);
        jDialog1Layout.setHorizontalGroup(
            jDialog1Layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addGap( 0, 400, Short.MAX_VALUE )
        );
        jDialog1Layout.setVerticalGroup(
            jDialog1Layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addGap( 0, 300, Short.MAX_VALUE )
        );

        javax.swing.GroupLayout jDialog2Layout = new javax.swing.GroupLayout( jDialog2.getContentPane() );
        jDialog2.getContentPane().setLayout(jDialog2Layout);
        jDialog2Layout.setHorizontalGroup(
            jDialog2Layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addGap( 0, 400, Short.MAX_VALUE )
        );
        jDialog2Layout.setVerticalGroup(
            jDialog2Layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addGap( 0, 300, Short.MAX_VALUE )
        );

        setBackground( new java.awt.Color( 255, 255, 255 ) );
        setForeground( new java.awt.Color( 204, 204, 204 ) );
        setMaximumSize( new java.awt.Dimension( 800, 345 ) );
        setMinimumSize( new java.awt.Dimension( 800, 345 ) );
        setPreferredSize( new java.awt.Dimension( 800, 370 ) );

        SampleLabel.setFont( new java.awt.Font( "Tahoma", 1, 18 ) ); 

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup( layout.createSequentialGroup()
                .addGap( 0, 46, Short.MAX_VALUE )
                .addComponent( SampleLabel )
                .addContainerGap(754, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(104, 104, 104)
                .addComponent( SampleLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE )
                .addContainerGap( 230, Short.MAX_VALUE ) )
        );
    }// </editor-fold>
    
    /**
     * Both flags are read and written only while holding synchronizer inside close; volatile makes
     * their values visible to other threads.
     */
    private volatile boolean closed = false;
    private volatile boolean isClosing = false;
    private final Object synchronizer = new Object();
    
    /**
     * A second call, or a call made after a failed close, returns right after logging "Entering",
     * because closed is set in the finally block whatever happens.
     */
    @Override
    public void close() throws Exception 
    {
        synchronized ( synchronizer ) 
        {
            getLogger().info("Entering");
            if ( closed || isClosing )
            {
                return;
            }
            isClosing = true;
            try
            {     
                // Removes the breadcrumb's handlers so a later event cannot reach the controller
                // after it is closed.
                if ( currentBreadCrumbView != null && currentBreadCrumbView.getShowMethodDetailsEvent() != null ) 
                {
                    currentBreadCrumbView.getShowMethodDetailsEvent().deleteAllEventHandlers();
                }
                // An exception here propagates to the caller after the finally block has run, and
                // "Exiting" is then not logged.
                getController().close();
            } finally {                
                closed = true;
                isClosing = false;
            }
            getLogger().info("Exiting");
        }
    }
        
}
