package com.ti.et.reviewws.pagesorter.controller;

import com.ti.et.reviewws.pagesorter.view.ReviewCardStackViewer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Arrow keys in the page sorter: up and left go to the previous card, down and
 * right to the next one, in the order of the page sorter.
 */
public class ReviewPageSorterKeyEventListener extends KeyAdapter {

    private final ReviewCardStackViewer cardStackViewer;

    public ReviewPageSorterKeyEventListener(ReviewCardStackViewer cardStackViewer) {
        this.cardStackViewer = cardStackViewer;
    }

    @Override
    public void keyPressed(KeyEvent event) {
        if (event.isAltDown() || event.isControlDown() || event.isMetaDown()) {
            return;
        }
        switch (event.getKeyCode()) {
        case KeyEvent.VK_UP:
        case KeyEvent.VK_LEFT:
        case KeyEvent.VK_KP_UP:
        case KeyEvent.VK_KP_LEFT:
            cardStackViewer.previousCard();
            event.consume();
            break;
        case KeyEvent.VK_DOWN:
        case KeyEvent.VK_RIGHT:
        case KeyEvent.VK_KP_DOWN:
        case KeyEvent.VK_KP_RIGHT:
            cardStackViewer.nextCard();
            event.consume();
            break;
        default:
            break;
        }
    }
}
