package FR.fenlevo.koala.graphics;

/**
 * Marks a surface: a SelectInteractor never selects it, only what it holds.
 */
public interface InfiniteSurface {
}
