/* Stand-in for Entity Model Features' IEMFModel, which EMF adds to every model. */
package traben.entity_model_features.models;

public interface IEMFModel {
    /** Whether a resource pack's CEM model replaces this one. */
    boolean emf$isEMFModel();
}
