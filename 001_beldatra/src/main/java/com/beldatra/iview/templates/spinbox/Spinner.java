/*
 * A Swing panel that pairs a text field with stacked up and down arrow buttons to edit a
 * SpinnerModel value. The panel registers itself as the model's change listener, and stateChanged
 * copies each new value into the text field and restores the caret. Typed text goes to the model
 * as an Integer on every key press and release, and again on focus loss. Arrow clicks, held mouse
 * presses and the Up and Down keys all go through ArrowButtonHandler, which spins the model and
 * writes the result back with setValue. The private SpinnerLayout places the three children by the
 * constraint strings used in the constructor.
 */
package com.beldatra.iview.templates.spinbox;

import com.beldatra.iview.framework.exception.ImapClientException;
import com.beldatra.iview.util.CommonUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Document;

/**
 * 
 * The Spinner Component.
 * 
 * it is used as: 
 * <p>Spinner current = new Spinner(new NumericSpinnerModel());
 * <p>current.spinUp();
 * <p>current.setValue(Integer.valueOf(12));
 * <p>Integer value  = (Integer)current.getValue();
 */
public class Spinner extends JPanel implements ChangeListener
{

  private static final long serialVersionUID = 1L;

  private static final Dimension ZERO_SIZE = new Dimension(0, 0);
    
  /**
   * Spins up; shared by the top button, the Up key, and focusLost, which stops its timer.
   */
  private final ArrowButtonHandler increButtonHandler = new ArrowButtonHandler("increment", false);
    
  /**
   * Spins down; the true flag selects spinDown in actionPerformed.
   */
  private final ArrowButtonHandler decreButtonHandler = new ArrowButtonHandler("decrement", true);
    
  private SpinnerModel spinModel = null;
    
  private JComponent editor = null;
    
  private Component btnDecr = null;
    
  private Component btnIncr = null;
    
  private String toolTip = null;
    
  /**
   * Caret index that stateChanged restores after rewriting the text; key handlers, setValue and
   * the arrow handler update it.
   */
  private int caretPosition = 0;

  /**
   * Constructor
   */
  public Spinner()
  {
    this(new NumericSpinnerModel());
  }

  /**
   * Constructor
   * 
   * @param model Spinner model
   */
  public Spinner(SpinnerModel model)
  {
    if (model == null)
    {
      throw new IllegalArgumentException("model can't be null");
    }
    // The layout must be set before the add calls below, so that addLayoutComponent records each
    // child under its constraint.
    setLayout(new SpinnerLayout());
        
    spinModel = model;
    // From here on, every model change reaches stateChanged and refreshes the editor text.
    spinModel.addChangeListener(this);
        
    editor = createEditor(spinModel);
        
    btnDecr = createDecreaseButton();
    btnIncr = createIncreaseButton();
        
    add(editor, SpinnerLayout.EDITOR);
    add(btnIncr, SpinnerLayout.NEXT);
    add(btnDecr, SpinnerLayout.PREVIOUS);
        
    // Runs after all three children exist, because setName also renames them.
    setName("Spinner");
  }

  /**
   * Derives child names from the panel name; "Spinner" gives "Spinner_editor", "Spinner_btnDecr"
   * and "Spinner_btnIncr".
   */
  @Override
  public void setName(String name)
  {
    super.setName(name); 
    editor.setName(name + "_editor");
    btnDecr.setName(name + "_btnDecr");
    btnIncr.setName(name + "_btnIncr");
  }

  public void setModel(SpinnerModel model)
  {
    if (model == null)
    {
      throw new IllegalArgumentException("model can't be null.");
    }
    // Only a model that CommonUtil.isEquals reports as different is swapped in; the listener moves
    // from the old model to the new one.
    if (!CommonUtil.isEquals(model, spinModel))
    {
      spinModel.removeChangeListener(this);
            
      spinModel = model;
      spinModel.addChangeListener(this);
            
      JComponent newEditor = createEditor(model);
            
      // createEditor is overridable, so a null result keeps the current editor; otherwise the new
      // one inherits the stored tooltip and the old editor's name.
      if (newEditor != null)
      {
        newEditor.setToolTipText(toolTip);
        newEditor.setName(editor.getName());
        remove(editor);
                
        editor = newEditor;
        add(editor, SpinnerLayout.EDITOR);
                
        revalidate();
        repaint();
      }
    }
  }

  public SpinnerModel getModel()
  {
    return spinModel;
  }

  public Object spinUp()
  {
    return getModel().spinUp();
  }

  public Object spinDown()
  {
    return getModel().spinDown();
  }

  /**
   * For a Number, the caret goes to the end of its text, so 12 gives position 2, before the model
   * fires its change.
   */
  public void setValue(Object value)
  {
    if (value instanceof Number)
    {
      caretPosition = value.toString().length();
    }
    getModel().setValue(value);
  }

  public Object getValue()
  {
    return getModel().getValue();
  }

  protected Component createIncreaseButton()
  {
    return createArrowButton(SwingConstants.NORTH, increButtonHandler);
  }

  protected Component createDecreaseButton()
  {
    return createArrowButton(SwingConstants.SOUTH, decreButtonHandler);
  }

  /**
   * Create the spinner editor
   * 
   * @param model model
   * @return JTextField
   */
  protected JComponent createEditor(SpinnerModel model)
  {
    final JTextField textField = new JTextField();
    // A model Document, when present, replaces the field's default Document before the text is
    // set.
    Document doc = model.getDocument();
    if (doc != null)
    {
      textField.setDocument(doc);
    }
        
    textField.setText(model.getValue().toString());
    textField.addKeyListener(new KeyAdapter()
        {
          private Object oldValue;

          public void keyPressed(KeyEvent keyEvent)
          {
            // The value from before this key is kept, so a failed parse below can restore it.
            oldValue = getModel().getValue();
            try
            {
              try
              {
                caretPosition = textField.getCaretPosition();
                // Empty text and a lone minus sign are partial input and are left unparsed; this
                // return also skips the arrow-key handling below.
                if (textField.getText().equals("") || "-".equals(textField.getText()))
                {
                  return;
                }
                else
                {
                  // Integer.valueOf throws on any non-integer text, such as "1a", and the model
                  // may reject the value; either failure lands in the outer catch.
                  getModel().setValue(Integer.valueOf(textField.getText()));
                }
              }
              catch (Exception ex)
              {
                throw new ImapClientException(ex.getMessage());
              }
            }
            catch (ImapClientException e)
            {
              // revert to the previous value and refresh the text field
              getModel().setValue(oldValue);
              // The refresh is fired only for NumericSpinnerModel; other models get just setValue.
              if (getModel() instanceof NumericSpinnerModel)
              {
                ((NumericSpinnerModel)getModel()).fireStateChanged(Spinner.this);
              }
              
            }
            // Up and Down keys act like a single click on the matching arrow button.
            if (keyEvent.getKeyCode() == KeyEvent.VK_UP)
            {
              increButtonHandler.actionPerformed(null);
            }
            else if (keyEvent.getKeyCode() == KeyEvent.VK_DOWN)
            {
              decreButtonHandler.actionPerformed(null);
            }
                    
                    
            // Consuming the arrow keys keeps the text field from handling them further.
            if (keyEvent.getKeyCode() == KeyEvent.VK_UP || keyEvent.getKeyCode() == KeyEvent.VK_DOWN)
            {
              keyEvent.consume();
            }
          }

          public void keyReleased(KeyEvent keyEvent)
          {
            // Repeats the parse on key release, using the same rules as keyPressed.
            oldValue = getModel().getValue();
            try
            {
              caretPosition = textField.getCaretPosition();
              if (textField.getText().length() == 0 || "-".equals(textField.getText()))
              {
                return;
              }
              getModel().setValue(Integer.valueOf(textField.getText()));
              
            }
            catch (Exception e)
            {
              getModel().setValue(oldValue);
              if (getModel() instanceof NumericSpinnerModel)
              {
                ((NumericSpinnerModel)getModel()).fireStateChanged(Spinner.this);
              }
            }
            if (keyEvent.getKeyCode() == KeyEvent.VK_UP || keyEvent.getKeyCode() == KeyEvent.VK_DOWN)
            {
              keyEvent.consume();
            }
          }
        });
        
    textField.addFocusListener(new FocusListener() {
      private Object oldValue;
            
      // The value at focus gain is what focusLost falls back to.
      public void focusGained(FocusEvent e)
      {
        SpinnerModel model = getModel();
        oldValue = model.getValue();
      }
            
            
      public void focusLost(FocusEvent e)
      {      
        // Stops any auto-repeat still running from a held arrow button.
        increButtonHandler.stopTimer();
        decreButtonHandler.stopTimer();
                
        SpinnerModel model = getModel();
        try
        {
          try
          {
            caretPosition = textField.getCaretPosition();
            Integer intVal = Integer.valueOf(textField.getText());
            // A parsed integer that NumericSpinnerModel rejects in isValid resets the model to
            // oldValue without rewriting the text.
            if (model instanceof NumericSpinnerModel 
                && !((NumericSpinnerModel)model).isValid(intVal))
            {
              model.setValue(oldValue);
              return;
            }
            model.setValue(intVal);    
          }
          catch (Exception ex)
          {
            throw new ImapClientException(ex.getMessage());              
          }
        }
        catch (ImapClientException e1)
        {                    
          // On a parse or model failure, both the model and the visible text return to the value
          // held at focus gain.
          getModel().setValue(oldValue);  
          textField.setText(oldValue.toString());
                    
        }
      }
    });
    return textField;
  }

  /**
   * getter method
   * 
   * @return the editor.
   */
  public JComponent getEditor()
  {
    return editor;
  }

  /**
   * State Changed
   * 
   */
  public void stateChanged(ChangeEvent e)
  {
    // Runs on every model change; the text is rewritten from getValue.
    if (editor instanceof JTextField)
    {
      ((JTextField)editor).setText(getValue().toString());
      // A caret is placed at the saved position, capped at the text length, only if the text is not
      // empty; otherwise it goes to 0.
      if(null!= ((JTextField)editor).getText() 
          && !"".equals(((JTextField)editor).getText()))
      {
        ((JTextField)editor).setCaretPosition(Math.min(caretPosition, ((JTextField)editor).getText().length()));
      }
      else
      {
        ((JTextField)editor).setCaretPosition(0);
      }
    }
  }

  /**
   * Create Arrow Button
   * 
   * @param direction Arrow direction
   * @param handler The Arrow Button Handler
   * @return The Arrow Button
   */
  private Component createArrowButton(int direction, ArrowButtonHandler handler)
  {
    JButton button = null;
    if (SwingConstants.NORTH == direction)
    {
      // The NORTH button draws an up triangle, and any other direction draws a down triangle.
      button = new JButton(new SpinnerTriangleIcon(this, Color.black, SpinnerTriangleIcon.UP));
    }
    else
    {
      button = new JButton(new SpinnerTriangleIcon(this, Color.black, SpinnerTriangleIcon.DOWN));
    }

    // 箭头不需要可以处理焦点
    button.setFocusable(false);
        
    button.addActionListener(handler);
    button.addMouseListener(handler);
        
    // Buttons prefer 20 by 10 pixels and may shrink to 7 pixels high; SpinnerLayout uses their
    // preferred width as the button column width.
    Dimension fixDimension = new Dimension(20, 10);
    button.setPreferredSize(fixDimension);
    button.setMinimumSize(new Dimension(20, 7));
    button.setMaximumSize(fixDimension);
    return button;
  }

  /**
   * Spinner Layout
   * 
   * 
   */
  private static class SpinnerLayout implements LayoutManager
  {
    static final String NEXT = "Next";
        
    static final String PREVIOUS = "Previous";
        
    static final String EDITOR = "Editor";
        
    private Component nextButton = null;
        
    private Component previousButton = null;
        
    private Component editor = null;

    public SpinnerLayout()
    {
    }

    public void addLayoutComponent(String name, Component comp)
    {
      // Any other constraint string is ignored, and that component is never positioned.
      if (NEXT.equals(name))
      {
        nextButton = comp;
      }
      else if (PREVIOUS.equals(name))
      {
        previousButton = comp;
      }
      else if (EDITOR.equals(name))
      {
        editor = comp;
      }
    }

    public void removeLayoutComponent(Component comp)
    {
      if (comp == nextButton)
      {
        nextButton = null;
      }
      else if (comp == previousButton)
      {
        previousButton = null;
      }
      else if (comp == editor)
      {
        editor = null;
      }
    }

    private Dimension preferredSize(Component comp)
    {
      // A missing child counts as zero size, so the layout still works with a slot removed.
      return (comp == null) ? ZERO_SIZE : comp.getPreferredSize();
    }

    public Dimension preferredLayoutSize(Container parent)
    {
      Dimension nextDimension = preferredSize(nextButton);
      Dimension previousDimension = preferredSize(previousButton);
      Dimension editorDimension = preferredSize(editor);
      // Rounds the editor height up to an even number so it splits evenly between the two buttons:
      // 21 becomes 22, while 20 stays 20.
      editorDimension.height = ((editorDimension.height + 1) / 2) * 2;
            
      Dimension size = new Dimension(editorDimension.width, editorDimension.height);
      // The width is the editor's width plus the wider button, with no gap; the button heights do
      // not add to the height.
      size.width += Math.max(nextDimension.width, previousDimension.width);
      Insets insets = parent.getInsets();
      size.width += insets.left + insets.right;
      size.height += insets.top + insets.bottom;
      return size;
    }

    /**
     * The minimum size equals the preferred size, so the spinner asks for no less than its
     * preferred size.
     */
    public Dimension minimumLayoutSize(Container parent)
    {
      return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container container)
    {
      Insets containerInsets = container.getInsets();
      int availableHeight = container.getHeight() - (containerInsets.top + containerInsets.bottom);
      int availableWidth = container.getWidth() - (containerInsets.left + containerInsets.right);
      // An odd height gives the extra pixel to the lower button: 21 splits into 10 on top and 11
      // below.
      int nextHeight = availableHeight / 2;
      int previousHeight = availableHeight - nextHeight;
      int buttonsWidth = Math.max(preferredSize(nextButton).width, preferredSize(previousButton).width);
      int editorWidth = availableWidth - buttonsWidth;
            
      int editorX;
      int buttonsX;

      // The editor gets whatever width is left; buttons sit on the right for left-to-right
      // orientation and on the left otherwise.
      if (container.getComponentOrientation().isLeftToRight())
      {
        editorX = containerInsets.left;
        buttonsX = editorX + editorWidth;
      }
      else
      {
        buttonsX = containerInsets.left;
        editorX = buttonsX + buttonsWidth;
      }
      int previousY = containerInsets.top + nextHeight;
      
      setBounds(previousButton, buttonsX, previousY, buttonsWidth, previousHeight);
      setBounds(editor, editorX, containerInsets.top, editorWidth, availableHeight);
      setBounds(nextButton, buttonsX, containerInsets.top, buttonsWidth, nextHeight);
    }
    
    /**
     * Null-tolerant, because removeLayoutComponent may have cleared a slot.
     */
    private void setBounds(Component component, int posX, int posY, int width, int height)
    {
      if(null == component)
      {
        return;
      }
      component.setBounds(posX, posY, width, height);
    }    
  }
    

  /**
   * Arrow Button handler
   * 
   * 
   */
  private class ArrowButtonHandler extends AbstractAction implements MouseListener
  {
    private static final long serialVersionUID = 1L;

    final Timer autoRepeatTimer;
        
    /**
     * True makes actionPerformed call spinDown, and false makes it call spinUp.
     */
    final boolean isMouseDown;

    ArrowButtonHandler(String name, boolean negativeDirection)
    {
      super(name);
      isMouseDown = negativeDirection;
      // When held, the button fires after 300 ms and then every 60 ms, each tick calling
      // actionPerformed with this handler as listener.
      autoRepeatTimer = new Timer(60, this);
      autoRepeatTimer.setInitialDelay(300);
    }

    public void stopTimer()
    {
      autoRepeatTimer.stop();
    }
    
    /**
     * Called by button clicks, timer ticks, and with a null event from the key handler; focus
     * moves to the editor first.
     */
    public void actionPerformed(ActionEvent actionEvent)
    {
      Spinner start = Spinner.this;
      editor.requestFocusInWindow();
      Object value = (isMouseDown ? start.spinDown() : start.spinUp());
      if (value != null)
      {
        // The returned value is written back through setValue, which fires stateChanged and leaves
        // the caret at the end of the new text.
        caretPosition = value.toString().length();
        start.setValue(value);
      }
    }

    public void mousePressed(MouseEvent mouseEvent)
    {
      // Only an enabled button under a left press starts auto-repeat; mouseReleased or focusLost
      // stops it.
      if (SwingUtilities.isLeftMouseButton(mouseEvent) && mouseEvent.getComponent().isEnabled())
      {
        editor.requestFocusInWindow();
        autoRepeatTimer.start();
      }
    }

    public void mouseReleased(MouseEvent mouseEvent)
    {
      autoRepeatTimer.stop();
    }

    public void mouseClicked(MouseEvent mouseEvent)
    {
    }

    public void mouseEntered(MouseEvent mouseEvent)
    {
    }

    public void mouseExited(MouseEvent mouseEvent)
    {
    }
  }

  /**
   * Propagates the enabled state to the editor and both buttons; the arrow icons check the panel's
   * state to pick their paint color.
   */
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    Component[] cp = getComponents();
    for (int i = 0; i<cp.length; i++)
    {
      if (cp[i] != null)
      {
        cp[i].setEnabled(enabled);
      }
    }
  }

  /**
   * The text is stored so that an editor created later by setModel receives it too.
   */
  @Override
  public void setToolTipText(String text)
  {
    toolTip = text;
    if (editor != null)
    {
      editor.setToolTipText(toolTip);
    }
  }
}
