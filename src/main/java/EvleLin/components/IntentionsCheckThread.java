package EvleLin.components;

/**
 * Rafraîchit l'onglet Intentions tant que le composant garde ce thread dans intCheck.
 */
class IntentionsCheckThread extends AttributsCheckThread {
    IntentionsCheckThread(AgentActiveComponent component) {
        super(component);
    }

    /**
     * This is the same loop as AttributsCheckThread; it ends once intCheck no longer holds this
     * thread.
     */
    boolean isChecking() {
        return component.intCheck == this;
    }

    void refresh() {
        component.refreshIntentions();
    }

    int getDelay() {
        return component.slideIntentions.getValue();
    }
}
