/*
 * Builds a test menu with placeholder buttons. Opening the page sets a 2-by-3 layout and adds six
 * buttons. Pressing any labelled button switches the layout to 2 by 2 and adds four more buttons.
 */
package FendaDex;

public class MercuryTestMenuPage extends MercuryMenuPage 
{

    public MercuryTestMenuPage(IMercuryApp app)
    {
        super(app, MercuryPageRoleEnum.None);
    }
    
    public void layoutPage(int numberOfButtons)
    {
        for(int i = 0; i < numberOfButtons; i++)
        {
            MercuryMenuButton b = new MercuryMenuButton();
            
            if(i < 3)
                b.setLabelPosition("North");
            else 
                b.setLabelPosition("South");
            
            // Only index 4 gets a blank button with no icons and no action. That happens only in
            // the six-button pass; in the four-button pass i stops at 3, so every button is
            // labelled and clickable.
            if(i == 4)
            {
                b.setText("");
                b.setButtonIcons(null, null);
            }
            else
            {
                b.setText("METHODAAAAAA" + i);
                b.setButtonIcons("/resources/methods.png", "/resources/methods_pressed.png");
                b.setAction(new IMercuryAction<MercuryMenuButton>(){

                    @Override public void action(MercuryMenuButton me)
                    {
                        // reLayout(2,2) runs before layoutPage(4), so the four new buttons are
                        // added after the layout change.
                        reLayout(2,2);
                        layoutPage(4);
                    }
                    
                });
            }
            
            addButton(b);
        }
    }

    @Override
    public void aboutToOpen()
    {
        setLayout(2,3);
        layoutPage(6);
    }
    
}
