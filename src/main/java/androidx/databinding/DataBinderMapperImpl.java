package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: it hands layout ids to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.obnevio.verse.DataBinderMapperImpl());
  }
}
