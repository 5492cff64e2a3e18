package EvleLin.components;

/**
 * Rafraîchit l'onglet Attributs tant que le composant garde ce thread dans atCheck, en attendant
 * entre deux rafraîchissements la valeur de slideAttributs en ms. Les threads des onglets
 * Immersion et Intentions reprennent cette boucle.
 */
class AttributsCheckThread extends Thread {
    protected AgentActiveComponent component;

    AttributsCheckThread(AgentActiveComponent component) {
        this.component = component;
    }

    public void run() {
        // The loop ends once atCheck holds another thread or null. Replacing that field is the
        // only way to stop it, and the old thread exits after its current sleep.
        while(isChecking()) {
            refresh();
            try {
                // An interrupt only cuts the sleep short.
                sleep(getDelay());
            } catch(InterruptedException e) {}
        }
    }

    boolean isChecking() {
        return component.atCheck == this;
    }

    void refresh() {
        component.refreshAttributes();
    }

    int getDelay() {
        return component.slideAttributs.getValue();
    }
}
