/*
 * Keeps an undo/redo history for a Swing text document and exposes it as two Swing actions whose
 * enabled state follows the history. Each constructor hooks a listener on the document that feeds
 * every edit into one shared UndoManager and then refreshes both actions. Hot keys can be bound
 * only when the manager was built from a JTextComponent. The undo, redo and discard calls all
 * update both actions afterwards.
 */
package com.beldatra.iview.templates.utils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

public final class UndoRedoManager {
	public final static KeyStroke DEFAULT_UNDO_KEY = KeyStroke.getKeyStroke("ctrl Z");
	public final static KeyStroke DEFAULT_REDO_KEY = KeyStroke.getKeyStroke("ctrl Y");

	private JTextComponent component = null;
	/**
	 * Declared before the two actions because their constructors call update(), which reads this
	 * manager while the fields are being set up.
	 */
	private UndoManager manager = new UndoManager();

	private UndoAction undoAction = new UndoAction();
	private RedoAction redoAction = new RedoAction();

	public UndoRedoManager(final Document doc) {
		initlize(doc, -1);
	}

	/**
	 * A limit of zero or less keeps the UndoManager's own default limit, because initlize only
	 * sets positive values.
	 */
	public UndoRedoManager(final Document doc, final int limit) {
		initlize(doc, limit);
	}

	public UndoRedoManager(final JTextComponent component) {
		this(component, -1, true);
	}

	public UndoRedoManager(final JTextComponent component, final int limit, final boolean useDefaultHotKey) {
		if (component == null) {
			throw new IllegalArgumentException("JTextComponent can't be null");
		}
		// The component is stored after the listener is attached but before the hot-key calls,
		// which throw IllegalStateException while it is null.
		initlize(component.getDocument(), limit);
		this.component = component;
		if (useDefaultHotKey) {
			setRedoHotKey(DEFAULT_REDO_KEY);
			setUndoHotKey(DEFAULT_UNDO_KEY);
		}
	}

	private void initlize(final Document doc, final int limit) {
		if (doc == null) {
			throw new IllegalArgumentException("Document can't be null");
		}
		doc.addUndoableEditListener(new UndoableEditImplement());
		if (limit > 0) {
			manager.setLimit(limit);
		}
	}

	public Action getRedoAction() {
		return redoAction;
	}

	public Action getUndoAction() {
		return undoAction;
	}

	public void setRedoHotKey(final KeyStroke keyStroke) {
		if (component == null) {
			throw new IllegalStateException("JTextComponent is null, must use 'new UndoRedoManager(JTextComponent, ...,...)' to create instance.");
		}
		// The key stroke itself is the action-map key, so removeHotKey can drop both entries with
		// the same object.
		component.getInputMap().put(keyStroke, keyStroke);
		component.getActionMap().put(keyStroke, redoAction);
	}

	public void setUndoHotKey(final KeyStroke keyStroke) {
		if (component == null) {
			throw new IllegalStateException("JTextComponent is null, must use 'new UndoRedoManager(JTextComponent, ...,...)' to create instance.");
		}
		component.getInputMap().put(keyStroke, keyStroke);
		component.getActionMap().put(keyStroke, undoAction);
	}

	public void removeHotKey(final KeyStroke keyStroke) {
		if (component == null) {
			throw new IllegalStateException("JTextComponent is null, must use 'new UndoRedoManager(JTextComponent, ...,...)' to create instance.");
		}
		component.getInputMap().remove(keyStroke);
		component.getActionMap().remove(keyStroke);
	}

	public void setLimit(final int limit) {
		manager.setLimit(limit);
	}

	public int getLimit() {
		return manager.getLimit();
	}

	/**
	 * UndoManager.undo throws CannotUndoException when there is nothing to undo, so callers should
	 * check canUndo first.
	 */
	public void undo() {
		undoAction.undo();
	}

	public void redo() {
		redoAction.redo();
	}

	public boolean canUndo() {
		return manager.canUndo();
	}

	public boolean canRedo() {
		return manager.canRedo();
	}

	public void discardAllEdits() {
		// Discarding fires no edit event, so both actions are refreshed here to disable them.
		manager.discardAllEdits();
		undoAction.update();
		redoAction.update();
	}

	private final class UndoAction extends AbstractAction {
		
		private static final long serialVersionUID = 1L;

		public UndoAction() {
			update();
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			undo();
		}

		public void undo() {
			manager.undo();
			// An undo makes a redo possible, so the redo action is refreshed along with this one.
			redoAction.update();
			update();
		}

		public void update() {
			if (manager.canUndo()) {
				setEnabled(true);
			} else {
				setEnabled(false);
			}
		}
	}

	private final class RedoAction extends AbstractAction {
		
		private static final long serialVersionUID = 1L;

		public RedoAction() {
			update();
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			redo();
		}

		public void redo() {
			manager.redo();
			undoAction.update();
			update();
		}

		public void update() {
			if (manager.canRedo()) {
				setEnabled(true);
			} else {
				setEnabled(false);
			}
		}
	}

	private final class UndoableEditImplement implements UndoableEditListener {
		@Override
		public void undoableEditHappened(final UndoableEditEvent undoableEditEvent) {
			// A new edit drops any redoable edits in the UndoManager, which is why the redo action
			// is refreshed as well.
			manager.addEdit(undoableEditEvent.getEdit());
			undoAction.update();
			redoAction.update();
		}
	}
}
