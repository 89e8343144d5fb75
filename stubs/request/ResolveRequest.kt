// Stand-in for an unidentified library type under an obfuscated name (request.ResolveRequest), the
// argument of resolution.Resolver.resolve; nothing in the program builds one.
package request

class ResolveRequest
