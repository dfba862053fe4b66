/*
 * A card slot that holds two cards and shows one of them, chosen by comparing their state objects
 * and then their alarm objects with the comparator from DevicePanelTreeModel. The constructor
 * keeps both cards as given, decides which is front and which is back, and calls initDoubleCard.
 * initDoubleCard copies the chosen card's ID, image utilities or label, state and alarm onto this
 * card so the inherited Card methods show it. swichCurrentCard later copies either card's
 * appearance the same way, and drawWithImage paints the copied image followed by the alarm
 * overlay.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.model.CompareAlarmAndState;
import com.beldatra.iview.templates.devicepanel.model.DevicePanelTreeModel;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

public class DoubleCard extends Card
{

    /**
     * The card shown after construction; backCard is the other one, or null when only one card was
     * given.
     */
    private Card frontCard = null;

    private Card backCard = null;

    private String currentCardID = null;

    /**
     * Keeps the constructor arguments in their original order, whichever of them became the front
     * card.
     */
    private Card initFirstCard = null; //used to store first card for reorganise comparing alarm

    private Card initSecondCard = null; //used to store second card for reorganise comparing alarm

    /**
     * Double card constructor
     * 
     * @param id
     * @param name
     * @param bound
     * @param card1
     * @param card2
     */
    public DoubleCard(String id, String name, Rectangle bound, Card card1, Card card2)
    {
        super(id, name, bound);
        this.initFirstCard = card1;
        this.initSecondCard = card2;
        // With no cards, front and back stay null, and the label and state inherited from Card are
        // left as they are.
        if (card1 == null && card2 == null)
            return;
        if (card1 != null && card2 == null)
        {
            // setCurrentCardID only accepts an ID that matches frontCard or backCard, so frontCard
            // must be assigned before initDoubleCard runs for currentCardID to be set.
            frontCard = card1;
            backCard = null;
            initDoubleCard(card1);
            return;
        }
        if (card1 == null && card2 != null)
        {
            initDoubleCard(card2);
            frontCard = card2;
            return;
        }
        // When neither card has a state, the choice is made on alarms alone; otherwise state
        // decides first, and a tie falls back to alarms.
        if (card1.getStateObject() == null && card2.getStateObject() == null)
        {
            progressCardsAlarm(card1, card2);
        } 
        else
        {
            progressCardsStateAlarm(card1, card2);
        }
    }

    /**
     * Card state comparator
     * 
     * @param card1
     * @param card2
     */
    public void progressCardsStateAlarm(Card card1, Card card2)
    {
        CompareAlarmAndState compareAlarmAndState = DevicePanelTreeModel.getCompareAlarmAndState();
        // When exactly one card has a state object, that card goes in front.
        if (card1.getStateObject() == null && card2.getStateObject() != null)
        {
            frontCard = card2;
            backCard = card1;
            initDoubleCard(card2);
        } 
        else if (card1.getStateObject() != null && card2.getStateObject() == null)
        {
            frontCard = card1;
            backCard = card2;
            initDoubleCard(card1);
        } 
        else if (card1.getStateObject() != null && card2.getStateObject() != null)
        {
            // Without a registered comparator, card1 goes in front by default.
            if (compareAlarmAndState == null)
            {
                frontCard = card1;
                backCard = card2;
                initDoubleCard(card1);
                return;
            }
            // A positive result puts card2 in front and a negative one puts card1 in front; zero
            // defers to the alarm comparison. Example: compareState returning 1 makes card2 the
            // front card and card1 the back card.
            int result = compareAlarmAndState.compareState(card1.getStateObject(), card2.getStateObject());
            if (result > 0)
            {
                frontCard = card2;
                backCard = card1;
                initDoubleCard(card2);
            } 
            else if (result < 0)
            {
                frontCard = card1;
                backCard = card2;
                initDoubleCard(card1);
            } 
            else
            {
                progressCardsAlarm(card1, card2);
            }
        } 
        else
        {
            progressCardsAlarm(card1, card2);
        }
    }

    /**
     * Card alarm comparator
     * 
     * @param card1
     * @param card2
     */
    public void progressCardsAlarm(Card card1, Card card2)
    {
        CompareAlarmAndState compareAlarmAndState = DevicePanelTreeModel.getCompareAlarmAndState();
        if (card1.getAlarmObject() == null && card2.getAlarmObject() != null)
        {
            frontCard = card2;
            backCard = card1;
            initDoubleCard(card2);
        } 
        else if (card1.getAlarmObject() != null && card2.getAlarmObject() == null)
        {
            frontCard = card1;
            backCard = card2;
            initDoubleCard(card1);
        } 
        else if (card1.getAlarmObject() != null && card2.getAlarmObject() != null)
        {
            if (compareAlarmAndState == null)
            {
                frontCard = card1;
                backCard = card2;
                initDoubleCard(card1);
                return;
            }
            // Only a positive result puts card2 in front; a result of zero or less keeps card1 in
            // front.
            if (compareAlarmAndState.compareAlarm(card1.getAlarmObject(), card2.getAlarmObject()) > 0)
            {
                frontCard = card2;
                backCard = card1;
                initDoubleCard(card2);
            } 
            else
            {
                frontCard = card1;
                backCard = card2;
                initDoubleCard(card1);
            }
        } 
        else
        {
            // When neither card has an alarm, card1 goes in front.
            frontCard = card1;
            backCard = card2;
            initDoubleCard(card1);
        }
    }

    /**
     * Card initialization
     * 
     * @param initCard
     */
    public void initDoubleCard(Card initCard)
    {
        if (initCard == null)
            return;

        setCurrentCardID(initCard.getID());
        // A composite image takes precedence over the label, and the label is then hidden; a card
        // with neither gets an empty, hidden label.
        if (initCard.getComposeImageIconUtilities() != null)
        {
            setImageIconUtilities(initCard.getComposeImageIconUtilities());
            setLabelVisible(false);
        } 
        else if (initCard.getLabelVisible() && initCard.getLabel() != null)
        {
            setLabel(initCard.getLabel());
            setLabelVisible(initCard.getLabelVisible());
        } 
        else
        {
            setLabel("");
            setLabelVisible(false);
        }

        // State and alarm are copied only when non-null, so a null value on the card leaves this
        // card's previous values in place. swichCurrentCard, by contrast, copies nulls as well.
        if (initCard.getStateObject() != null)
        {
            setStateObject(initCard.getStateObject());
        }
        if (initCard.getAlarmObject() != null)
        {
            setAlarmObject(initCard.getAlarmObject());
        }
    }

    /**
     * Return the front card
     * 
     * @return Card
     */
    public Card getFrontCard()
    {
        return frontCard;
    }

    /**
     * Return the back card
     * 
     * @return Card
     */
    public Card getBackCard()
    {
        return backCard;
    }

    /**
     * Return the current card id
     * 
     * @return String
     */
    public String getCurrentCardID()
    {
        return currentCardID;
    }

    /**
     * Set the current card id
     * 
     * @param cardID
     */
    public void setCurrentCardID(String cardID)
    {
        // An ID matching neither card is ignored, and currentCardID keeps its previous value.
        if ((null != frontCard && frontCard.getID().compareTo(cardID) == 0)
                || (null != backCard && backCard.getID().compareTo(cardID) == 0))
        {
            currentCardID = cardID;
        }
    }

    /**
     * Switch current card
     * 
     * @param cardID
     */
    public void swichCurrentCard(String cardID)
    {
        // The ID is checked against the front card and then the back card. The matching card's
        // image utilities or label replace this card's, and its state and alarm are copied even
        // when they are null; an unmatched ID changes nothing.
        if (null != frontCard && frontCard.getID().compareTo(cardID) == 0)
        {
            currentCardID = cardID;
            if (frontCard.getComposeImageIconUtilities() != null)
            {
                setImageIconUtilities(frontCard.getComposeImageIconUtilities());
                setLabelVisible(false);
            } 
            else
            {

                if (frontCard.getLabelVisible() && frontCard.getLabel() != null)
                {
                    setLabel(frontCard.getLabel());
                    setLabelVisible(frontCard.getLabelVisible());
                } 
                else
                {
                    setLabel("");
                    setLabelVisible(false);
                }
                // Image utilities are cleared when the chosen card has no composite image, so the
                // previous card's image is not kept.
                setImageIconUtilities(null);
            }
            setStateObject(frontCard.getStateObject());
            setAlarmObject(frontCard.getAlarmObject());
        }

        if (null != backCard && backCard.getID().compareTo(cardID) == 0)
        {
            currentCardID = cardID;
            if (backCard.getComposeImageIconUtilities() != null)
            {
                setImageIconUtilities(backCard.getComposeImageIconUtilities());
            } 
            else
            {
                if (backCard.getLabelVisible())
                {
                    setLabel(backCard.getLabel());
                    setLabelVisible(true);
                } 
                else
                {
                    setLabel("");
                    setLabelVisible(false);
                }
                setImageIconUtilities(null);
            }
            setStateObject(backCard.getStateObject());
            setAlarmObject(backCard.getAlarmObject());
        }
    }

    /**
     * Draw icon with specified state
     * 
     * @param graphics2D
     * @param selected
     */
    @Override
    public void drawWithImage(Graphics2D graphics2D, boolean selected)
    {
        // Selected drawing is shifted one pixel right and down and uses the selected icon. On both
        // paths the icon utilities are first resized to the current width and height, and the
        // state-specific icon is chosen when stateObject is set.
        ImageIcon drawingImageIcon = null;
        int boundX = bound.x;
        int boundY = bound.y;
        if (selected)
        {
            boundX = boundX + 1;
            boundY = boundY + 1;
            if (stateObject == null)
            {
                imageIconUtilities.update(this.getWidth(), this.getHeight());
                drawingImageIcon = imageIconUtilities.getSelectedImageIcon();
            } 
            else
            {
                imageIconUtilities.update(this.getWidth(), this.getHeight());
                drawingImageIcon = imageIconUtilities.getSelectedImageIconWithState(stateObject);
            }
        } 
        else
        {
            if (stateObject == null)
            {
                imageIconUtilities.update(this.getWidth(), this.getHeight());
                drawingImageIcon = imageIconUtilities.getNormalImageIcon();
            } 
            else
            {
                imageIconUtilities.update(this.getWidth(), this.getHeight());
                drawingImageIcon = imageIconUtilities.getNormalImageIconWithState(stateObject);
            }
        }
        drawingImageIcon.paintIcon(null, graphics2D, boundX, boundY);

        // composite1 is in effect while the alarm is drawn, and composite2 is set afterwards for
        // whatever is drawn next.
        graphics2D.setComposite(composite1);
        drawAlarm(graphics2D, selected);
        graphics2D.setComposite(composite2);
    }

    public Card getInitFirstCard()
    {
        return initFirstCard;
    }

    public Card getInitSecondCard()
    {
        return initSecondCard;
    }

}
