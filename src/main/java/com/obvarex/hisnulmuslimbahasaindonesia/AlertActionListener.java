package com.obvarex.hisnulmuslimbahasaindonesia;

/**
 * Receives the action behind a remote alert's support button.
 */
public interface AlertActionListener {
    void onPositiveActionClicked(String action);
}
