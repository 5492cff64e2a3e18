package EvleLin.components;

/**
 * Rafraîchit l'onglet Immersion tant que le composant garde ce thread dans imCheck.
 */
class ImmersionCheckThread extends AttributsCheckThread {
    ImmersionCheckThread(AgentActiveComponent component) {
        super(component);
    }

    /**
     * This is the same loop as AttributsCheckThread; it ends once imCheck no longer holds this
     * thread.
     */
    boolean isChecking() {
        return component.imCheck == this;
    }

    void refresh() {
        component.refreshImmersion();
    }

    int getDelay() {
        return component.slideImmersion.getValue();
    }
}
