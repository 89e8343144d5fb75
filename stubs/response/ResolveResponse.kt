// Stand-in for an unidentified library type under an obfuscated name (response.ResolveResponse),
// the result of resolution.Resolver.resolve; nothing in the program reads one.
package response

class ResolveResponse
