/*
 * Wraps the annotation dialog as a Swing action for one item's task. When fired, it shows the
 * dialog and then reads the status that `AnnotationDialog` holds once `show` returns. Status 1
 * adds an annotation built from the dialog's type, text and timestamp, keyed by the owner's task
 * ID. Status 3 asks for confirmation and then removes the annotation at that task and timestamp.
 * Either change is followed by saving the shadow data file and refreshing the view, and a failed
 * save is reported in an error dialog.
 */
package com.brabeza.datedialog;

import com.brabeza.ShadowItem;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;
import com.brabeza.spv.data.shadowData.ShadowDataFileException;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An Action that shows the annotation dialog for an item and then saves
 * or deletes the annotation.
 */
class AnnotationAction extends AbstractAction {

    /**
     * Supplies the task whose unique ID keys every annotation this action adds or removes.
     */
    final ShadowItem owner;
    /**
     * Only handed to the dialog to prefill it; the saved values come from the dialog's getters,
     * not from this object.
     */
    final Annotation annotation;
    final DataView dataView;

    /**
     * Index 1 prefixes save errors after adding, index 0 after deleting, and index 2 is the
     * localization key for the delete confirmation.
     */
    private static final String[] strings;

    static {
        strings = new String[]{decode(""), decode(""), decode("")};
    }

    /**
     * Constructor
     *
     * @param dataView   The view to refresh after a change
     * @param title      The name of this action
     * @param owner      The ShadowItem being edited
     * @param annotation The annotation being edited
     */
    AnnotationAction(DataView dataView,
                     String title,
                     ShadowItem owner,
                     Annotation annotation) {
        super(title);
        this.dataView = dataView;
        this.owner = owner;
        this.annotation = annotation;
    }

    /**
     * Any status other than 1 or 3 leaves the data untouched.
     */
    public void actionPerformed(ActionEvent e) {
        AnnotationDialog.show(owner, annotation);
        int result = AnnotationDialog.status;

        // 1: the annotation was confirmed
        if (result == 1) {
            long millis = AnnotationDialog.getTimestamp();
            AnnotationsUtils.addAnnotation(AnnotationDialog.getAnnotationType(),
                    AnnotationDialog.getAnnotationText(),
                    owner.getTask().getUniqueID().intValue(),
                    millis);
            try {
                // Saving follows the in-memory change; the refresh runs only when the save
                // succeeds, so a failed save leaves the view showing its earlier state.
                ShadowDataFileManager.getInstance().save();
                DataView.refresh(dataView);
            } catch (ShadowDataFileException sdfe) {
                Dialogs.showError(strings[1] + sdfe.getMessage());
                sdfe.printStackTrace();
            }
        }
        // 3: the annotation is to be deleted
        if (result == 3) {
            // The same localized text is passed as both arguments of the confirmation call.
            String label = Localizer.localize(strings[2]);
            boolean confirm = UiUtils.confirmDialog(label, label);
            if (confirm) {
                // The timestamp together with the task ID identifies which annotation is removed.
                long millis = AnnotationDialog.getTimestamp();
                AnnotationsUtils.removeAnnotation(
                        owner.getTask().getUniqueID(), millis);
                try {
                    ShadowDataFileManager.getInstance().save();
                    DataView.refresh(dataView);
                } catch (ShadowDataFileException sdfe) {
                    Dialogs.showError(strings[0] + sdfe.getMessage());
                    sdfe.printStackTrace();
                }
            }
        }
    }

    /**
     * Each char is XORed with a key picked by its index mod 5: indexes 0, 5, 10 use 115, 1 and 6
     * use 89, 2 uses 115, 3 uses 99, and 4 uses the code of '"'. Interning returns the canonical
     * instance of the result.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int ix = 0; ix < chars.length; ix++) {
            switch (ix % 5) {
                case 0:
                    chars[ix] ^= 115;
                    break;
                case 1:
                    chars[ix] ^= 89;
                    break;
                case 2:
                    chars[ix] ^= 115;
                    break;
                case 3:
                    chars[ix] ^= 99;
                    break;
                default:
                    chars[ix] ^= '"';
            }
        }
        return new String(chars).intern();
    }
}
