package JaltaRen.Services;

/**
 * Empty marker interface that sets models apart from other classes.
 */
public interface IBaseModel {

}
