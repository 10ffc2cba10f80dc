/*
 * A no-argument callback run when a step finishes, as playVoiceWithAction does after a clip ends.
 */
package lium.buz.zzdcuser.Interface;

public interface IAction {
    void onNext();
}
