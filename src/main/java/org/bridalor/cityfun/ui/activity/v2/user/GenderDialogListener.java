/*
 * Adds nothing of its own: it hands the host and the host's image file, read once at construction,
 * to PhotoSourceListener.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

/** The avatar's source on the profile screen (despite its name): as in the user centre. */
final class GenderDialogListener extends PhotoSourceListener {
    GenderDialogListener(PeopleInfoActivity host) {
        super(host, host.imageFile);
    }
}
