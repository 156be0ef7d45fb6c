/*
 * Stand-in for the support library's obfuscated activity base class (outside code that no served
 * jar holds). It hands fragment work on to the platform's own FragmentManager.
 */
package android.support.v7.app;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

public class c extends Activity {

    /** The fragment manager of this activity. */
    public Manager f() {
        return new Manager(getFragmentManager());
    }

    /** Back first takes back the last fragment transaction, as the support activity does. */
    @Override
    public void onBackPressed() {
        if (!getFragmentManager().popBackStackImmediate())
            super.onBackPressed();
    }

    public static class Manager {
        private final FragmentManager manager;

        Manager(FragmentManager manager) {
            this.manager = manager;
        }

        /** Begins a transaction. */
        public Transaction a() {
            return new Transaction(manager.beginTransaction());
        }
    }

    public static class Transaction {
        private final FragmentTransaction transaction;

        Transaction(FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        /** Puts the fragment into the container in place of the one shown there. */
        public Transaction a(int containerViewId, Fragment fragment, String tag) {
            transaction.replace(containerViewId, fragment, tag);
            return this;
        }

        /** Adds the transaction to the back stack. */
        public Transaction a(String name) {
            transaction.addToBackStack(name);
            return this;
        }

        /** Commits the transaction. */
        public int b() {
            return transaction.commit();
        }
    }
}
