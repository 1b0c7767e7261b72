/*
 * Rebuilds ContactCache's number and name maps from the contacts provider on a background thread,
 * then adds numbers from the SIM's ADN list. The shared loading flag is set for the whole run.
 * loaded is set after a contacts pass. ContactCache's observer is then registered, so later
 * contact edits trigger another load through the sync handler.
 */
package com.sollatec.gamebox.callblock;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

class ContactLoader implements Runnable {
    final ContactCache  owner;

    ContactLoader(ContactCache owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Cursor cursor = null;
        ContactCache.loading = true;
        try {
            cursor = this.owner.context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            if (cursor == null) {
                ContactCache.loaded = false;
            } else {
                // Only knownNumbers is cleared; names keeps entries for numbers that have since
                // left the contacts.
                this.owner.knownNumbers.clear();
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    do {
                        String contactId = cursor.getString(cursor.getColumnIndex("_id"));
                        // One phone query per contact, filtered by that contact's _id.
                        Cursor phones = this.owner.context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = " + contactId, null, null);
                        if (phones != null) {
                            if (phones.getCount() == 0) {
                                phones.close();
                            } else {
                                phones.moveToFirst();
                                do {
                                    String number = PhoneNormalizer.normalize(phones.getString(phones.getColumnIndex("data1")));
                                    // When several contacts share a number, the first one read
                                    // keeps its name.
                                    if (this.owner.knownNumbers.get(number) == null) {
                                        this.owner.knownNumbers.put(number, Integer.valueOf(1));
                                        this.owner.names.put(number, phones.getString(phones.getColumnIndex("display_name")));
                                    }
                                } while (phones.moveToNext());
                                phones.close();
                            }
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
                ContactCache.loaded = true;
                // Unregistering first keeps repeated loads from registering the observer more than
                // once; the exception for an observer never registered is ignored.
                try {
                    this.owner.context.getContentResolver().unregisterContentObserver(this.owner.observer);
                } catch (Exception e) {
                }
                this.owner.context.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, this.owner.observer);
                cursor = null;
            }
            // Numbers stored on the SIM card
            Uri simUri = Uri.parse("content://icc/adn");
            cursor = this.owner.context.getContentResolver().query(simUri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getCount() != 0) {
                    do {
                        // Column 1 is read as the number; SIM entries add no names.
                        String number = PhoneNormalizer.normalize(cursor.getString(1));
                        if (this.owner.knownNumbers.get(number) == null) {
                            this.owner.knownNumbers.put(number, Integer.valueOf(1));
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } else {
                ContactCache.loaded = false;
            }
        } catch (Exception e) {
            ContactCache.loaded = false;
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        ContactCache.loading = false;
    }
}
